/*
 * Small helpers: null-or-empty checks for arrays and collections, and the app's version name read
 * from the package manager.
 */
package com.dorbevia.app.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collection;

public class CommonUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 清单中的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty string if the app's own package cannot be found.
            return "";
        }
    }
}
