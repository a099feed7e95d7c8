/*
 * Lazily created shared buffer that holds whole Wi-Fi scan result lists, one list per reading.
 */
package com.jalbemex.location.entity;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Wi-Fi 扫描结果读数
 */
public class WifiEntity extends SensorBuffer<List<ScanResult>> {
    private static WifiEntity instance;

    public static synchronized WifiEntity getInstance() {
        if (instance == null) {
            instance = new WifiEntity();
        }
        return instance;
    }
}
