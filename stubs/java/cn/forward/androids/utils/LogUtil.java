/*
 * Stand-in for cn.forward.androids' LogUtil, which no registry here serves: debug logs to logcat.
 */
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
