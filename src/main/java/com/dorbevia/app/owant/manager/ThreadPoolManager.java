/*
 * Lazily created singleton that owns a fixed pool of four worker threads. The holder class delays
 * construction until getInstance is first called, and class initialization makes that creation
 * happen only once.
 */
package com.dorbevia.app.owant.manager;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {

    private static final int default_thread_size = 4;
    private ThreadPoolExecutor mPoolExecutor;

    private ThreadPoolManager() {
        // The cast holds because newFixedThreadPool returns a ThreadPoolExecutor.
        mPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(this.getBestThreadSize());
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.instance;
    }

    /**
     * 静态内部类的单例
     */
    private static class ThreadPoolManagerHolder {
        private static ThreadPoolManager instance = new ThreadPoolManager();
    }

    /**
     * 获取最佳线程池容量大小
     */
    private int getBestThreadSize() {
        return default_thread_size;
    }
}
