/*
 * Each run call starts a new thread that calls the callback's start method, then posts its return
 * value to the finish method on the main thread.
 */
package com.jalbemex.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在工作线程执行 RMCallBack，结果回到主线程
 */
public class RMAsyncTask {
    private final RMCallBack callBack;

    public RMAsyncTask(RMCallBack callBack) {
        this.callBack = callBack;
    }

    public void run(final Object... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Object result = callBack.onCallBackStart(params);
            main.post(() -> callBack.onCallBackFinish(result));
        }).start();
    }
}
