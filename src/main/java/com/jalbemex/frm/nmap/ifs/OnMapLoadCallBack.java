package com.jalbemex.frm.nmap.ifs;

/**
 * 地图加载互动事件监听类
 * 
 */
public interface OnMapLoadCallBack {

	/**
	 * 开始加载地图
	 */
	void onMapLoadBegin();

	/**
	 * 加载地图完成
	 */
	void onMapLoadOver();

	/**
	 * 地图加载出错信息
	 * 
	 * @param error
	 *            出错信息
	 * 
	 */
	void onMapLoadError(String error);

	/**
	 * 地图加载进度变化
	 * 
	 * @param progress
	 *            加载地图的进度
	 */
	void onMapLoaded(float progress);
}
