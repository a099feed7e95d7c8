package com.jalbemex.frm.nmap.ifs;

import com.jalbemex.common.model.Fence;

/**
 * 围栏事件回调接口
 * 
 */
public interface OnRegionHandledCallBack {

	/**
	 * 进入围栏区域时回调接口
	 * 
	 * @param fce 进入的围栏提供者
	 */
	void onEnterRegion(Fence fce);

	/**
	 * 离开围栏区域时回调接口
	 */
	void onExitRegion();
	
}
