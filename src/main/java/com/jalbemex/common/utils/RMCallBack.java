/*
 * Two-step contract run by RMAsyncTask: background work producing an Object, then delivery of that
 * Object.
 */
package com.jalbemex.common.utils;

/**
 * 后台任务回调：onCallBackStart 在工作线程执行，其结果交给主线程的 onCallBackFinish
 */
public interface RMCallBack {
    Object onCallBackStart(Object... obj);

    void onCallBackFinish(Object obj);
}
