/*
 * Request code for storage access and the write and read permissions that are requested together
 * under it.
 */
package com.dorbevia.app.owant;

import android.Manifest;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class AppPermissions {

    /**
     * Matches the permission result callback to this request.
     */
    static public int request_permission_storage = 1002;//存储

    static public String[] permission_storage = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
}
