/*
 * Helpers for dp conversion, stack-trace caller lookup and error logging under one tag.
 */
package com.jalbemex.core.utils;

import android.content.Context;

public class Utils {
    private static final String TAG = "nmap";

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, which gives
        // 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 调用处的类名 */
    public static String getClassInfo() {
        return caller().getClassName();
    }

    public static String getMethodName() {
        return "." + caller().getMethodName();
    }

    public static String getLineInfo() {
        return ":" + caller().getLineNumber();
    }

    private static StackTraceElement caller() {
        // Frame 0 is this method, 1 is the public helper and 2 is that helper's caller, so the
        // helpers must be called directly.
        return new Throwable().getStackTrace()[2];
    }

    public static class Log {
        public static void e(String msg) {
            android.util.Log.e(TAG, msg);
        }
    }
}
