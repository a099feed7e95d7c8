/*
 * Single-method callback interface signalling that the map is ready.
 */
package com.jalbemex.frm.nmap.listener;

/**
 * 地图回调接口
 */
public interface MapReadyCallback {

	void onReady();

}
