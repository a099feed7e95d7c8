/*
 * Builds the map-data folder path under the external storage root.
 */
package com.jalbemex.common.utils;

import android.os.Environment;

public class RMFileUtil {

    /**
     * 地图数据目录，以 / 结尾
     */
    public static String getMapDataDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/rtmap/mdata/";
    }
}
