/*
 * Presenter contract: start work, then release resources when done.
 */
package com.dorbevia.app.owant.base;

/**
 * Api模式Presenter基类
 */
public interface BasePresenter {

    void start();

    /**
     * 释放内存
     */
    void onRecycle();

}
