/*
 * Listener for location changes and for switches of building and floor on the map.
 */
package com.jalbemex.frm.nmap.listener;

import com.jalbemex.core.model.Location;

/**
 * 地图定位变化
 */
public interface MapStateListener {

	void onLocationChanged(Location location);

	void onBuildChanged();

	void onFloorChanged();
}
