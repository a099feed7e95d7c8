package com.jalbemex.frm.nmap.ifs;

/**
 * 地图模式变化监听接口
 * 
 */
public interface OnMapModeChangedCallBack {
	/**
	 * 地图模式变化触发的事件
	 */
	void onMapModeChanged();
}
