/*
 * Lazily created singleton that sends tasks either to the main thread's looper or to a cached pool
 * of worker threads.
 */
package com.dorbevia.app.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程与工作线程任务
 */
public class ThreadPoolTools {
    private static ThreadPoolTools sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads on demand and reuses idle ones, so posted worker tasks run
     * concurrently with no order guarantee.
     */
    private final ExecutorService workerPool = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolTools getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolTools();
        }
        return sInstance;
    }

    public void postMainTask(Runnable task) {
        mainHandler.post(task);
    }

    public void postMainTask(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void postWorkerTask(Runnable task) {
        workerPool.execute(task);
    }
}
