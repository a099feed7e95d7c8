/*
 * Base presenter that keeps one reference, set once in the constructor, for subclasses to read.
 */
package com.dorbevia.app.network.present;

/**
 * 持有回调对象的 Presenter 基类
 */
public class BaseObjectPresent<T> {
    private final T refObj;

    public BaseObjectPresent(T refObj) {
        this.refObj = refObj;
    }

    public T getRefObj() {
        return refObj;
    }
}
