/*
 * Lazily created shared instance exposing notifications, which takes a code, an integer argument
 * and an object.
 */
package com.jalbemex.core.utils;

/**
 * SDK 的通知（如地图加载开始、结束）；本 SDK 里没有登记的接收者
 */
public class Handlerlist {
    private static Handlerlist instance;

    public static synchronized Handlerlist getInstance() {
        if (instance == null) {
            instance = new Handlerlist();
        }
        return instance;
    }

    public void notifications(int what, int arg, Object obj) {
    }
}
