/*
 * Exposes the library version string and the native version reported by JNILocation.
 */
package com.jalbemex.location.utils;

import com.jalbemex.location.JNILocation;

public interface RMVersionLocation {

    /**
     * SDK定位功能库版本号
     */
    String VERSION = "3.5.0";
    String SO_VERSION = JNILocation.getSoVersion();

}
