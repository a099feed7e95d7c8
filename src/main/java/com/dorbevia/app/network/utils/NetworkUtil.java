/*
 * Reports whether the device has a connected active network, using the system ConnectivityManager.
 */
package com.dorbevia.app.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing service, no active network, or an active network that is not yet connected all
        // return false.
        return info != null && info.isConnected();
    }
}
