package com.jalbemex.core.utils;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把 SDK 的通知（如地图加载开始、结束）发给登记的 Handler
 */
public class Handlerlist {
    private static Handlerlist instance;
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public static synchronized Handlerlist getInstance() {
        if (instance == null) {
            instance = new Handlerlist();
        }
        return instance;
    }

    public void add(Handler handler) {
        handlers.add(handler);
    }

    public void notifications(int what, int arg, Object obj) {
        for (Handler handler : handlers) {
            Message.obtain(handler, what, arg, 0, obj).sendToTarget();
        }
    }
}
