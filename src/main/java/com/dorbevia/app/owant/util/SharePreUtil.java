/*
 * Holds one lazily created instance that reads and writes strings in the private preferences file
 * named by SP_NAME.
 */
package com.dorbevia.app.owant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorbevia.app.MyApp;

/**
 * 导图相关的设置存储
 */
public class SharePreUtil {
    private static final String SP_NAME = "owant";
    private static SharePreUtil instance;
    private SharedPreferences sp;

    public static synchronized SharePreUtil getInstance() {
        if (instance == null) {
            instance = new SharePreUtil();
        }
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Falls back to the application context when init was never called, so callers need not
     * initialise it first.
     */
    private SharedPreferences sp() {
        if (sp == null) {
            init(MyApp.context);
        }
        return sp;
    }

    public String getString(String key) {
        // Missing keys read as an empty string.
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() writes asynchronously; the new value is visible to reads at once.
        sp().edit().putString(key, value).apply();
    }
}
