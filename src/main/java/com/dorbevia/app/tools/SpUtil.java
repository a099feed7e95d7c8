/*
 * Stores and reads values of mixed types in the private preferences file named by SP_NAME. It
 * picks the typed getter or putter from the runtime class of the value.
 */
package com.dorbevia.app.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具
 */
public class SpUtil {
    private static final String SP_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按默认值的类型读取
     */
    public static Object getSP(Context context, String key, Object defValue) {
        SharedPreferences sp = getSp(context);
        // Boolean, Integer, Long and Float defaults pick the typed getter; any other default must
        // be a String or null, since it is cast to String. Example: defValue 0 is an Integer, so
        // getInt is used and an Integer comes back.
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, (String) defValue);
    }

    public static void inputSP(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as Double, is saved as its toString text, so it reads back only
            // through a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void deleteByKey(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
