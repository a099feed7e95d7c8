/*
 * View contract that receives its presenter, typed by T.
 */
package com.dorbevia.app.owant.base;

/**
 * Api模式View基类
 *
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

}
