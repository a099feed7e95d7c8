package com.jalbemex.frm.nmap.listener;

import com.jalbemex.core.model.Location;

/**
 * 地图定位监听回调
 */
public interface LocationListener {

	/**
	 * 定位监听回调
	 * @param location 当前定位信息
	 */
	void onLocation(Location location);

}
