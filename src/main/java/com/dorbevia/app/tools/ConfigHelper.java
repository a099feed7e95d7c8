/*
 * Thin static wrappers read, write and remove single string or boolean preference values by key
 * through the objectify preference loaders. Each call builds a fresh loader, so no state is kept
 * between calls.
 */
package com.dorbevia.app.tools;

import android.content.Context;

import bz.tsung.android.objectify.BooleanPreferenceLoader;
import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.StringPreferenceLoader;

@Deprecated
public class ConfigHelper {

    public static String getString(Context context, String key) {
        StringPreferenceLoader spl = new StringPreferenceLoader(context, key);
        try {
            // A missing key is logged and reported as null, so callers must handle null.
            return spl.load();
        } catch (NoSuchPreferenceFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void save(Context context, String key, String value) {
        StringPreferenceLoader spl = new StringPreferenceLoader(context, key);
        spl.save(value);
    }

    public static void remove(Context context, String key) {
        StringPreferenceLoader spl = new StringPreferenceLoader(context, key);
        spl.remove();
    }

    public static void save(Context context, String key, boolean value) {
        BooleanPreferenceLoader bpl = new BooleanPreferenceLoader(context, key);
        bpl.save(value);
    }

    public static boolean getBoolean(Context context, String key) {
        BooleanPreferenceLoader bpl = new BooleanPreferenceLoader(context, key);
        try {
            // An absent key yields false, either through the load default or the catch, so a
            // stored false and no value look the same.
            return bpl.load(false);
        } catch (NoSuchPreferenceFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
