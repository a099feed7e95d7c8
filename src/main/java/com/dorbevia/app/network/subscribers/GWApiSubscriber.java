/*
 * RxJava observer with empty onNext and onComplete and an onError that only logs a warning, so
 * subclasses override just the callbacks they need.
 */
package com.dorbevia.app.network.subscribers;

import android.util.Log;

import io.reactivex.observers.DisposableObserver;

/**
 * 网关接口订阅者，子类重写 onNext / onError 取得结果
 */
public class GWApiSubscriber<T> extends DisposableObserver<T> {
    private static final String TAG = "GWApiSubscriber";

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "request failed", e);
    }

    @Override
    public void onComplete() {
    }
}
