/*
 * Lazily created shared holder of a Wi-Fi-open flag, which is false until setWifiopen is called.
 */
package com.jalbemex.location;

/**
 * 定位运行状态
 */
public class LocationApp {
    private static LocationApp instance;
    private boolean wifiopen;

    public static synchronized LocationApp getInstance() {
        if (instance == null) {
            instance = new LocationApp();
        }
        return instance;
    }

    public boolean isWifiopen() {
        return wifiopen;
    }

    public void setWifiopen(boolean wifiopen) {
        this.wifiopen = wifiopen;
    }
}
