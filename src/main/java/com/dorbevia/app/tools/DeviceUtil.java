/*
 * Reads the screen width from the system resources, so no Context is needed.
 */
package com.dorbevia.app.tools;

import android.content.res.Resources;

public class DeviceUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenW() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
