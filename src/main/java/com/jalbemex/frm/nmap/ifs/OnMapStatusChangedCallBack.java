package com.jalbemex.frm.nmap.ifs;

/**
 * 地图状态变化监听接口
 * 
 */
public interface OnMapStatusChangedCallBack {
	/**
	 * 地图状态变化触发的事件
	 * @param mapX 中心点x轴坐标
	 * @param mapY 中心点y轴坐标
	 * @param zoom 当前缩放级别
	 */
	void onMapStatusChanged(float mapX, float mapY, float zoom);
}
