/*
 * Null, empty and whitespace-only strings all count as empty.
 */
package com.jalbemex.common.utils;

public class RMStringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }
}
