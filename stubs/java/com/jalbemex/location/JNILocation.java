/*
 * Stand-in for the SDK's native positioning engine (libJNILocation), which cannot be had here:
 * it only reports its version.
 */
package com.jalbemex.location;

public class JNILocation {

    public static String getSoVersion() {
        return "stand-in";
    }
}
