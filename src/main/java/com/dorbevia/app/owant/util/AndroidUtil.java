/*
 * Checks a permission result array: it is true only when the array is non-empty and every entry
 * equals PERMISSION_GRANTED, so an empty array counts as refused.
 */
package com.dorbevia.app.owant.util;

import android.content.pm.PackageManager;

public class AndroidUtil {

    /**
     * 权限是否全部授予
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
