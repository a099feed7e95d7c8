package com.jalbemex.frm.nmap.listener;

import com.jalbemex.common.model.Fence;

/**
 * 电子围栏监听回调
 */
public interface FenceListener {

	/**
	 * 电子围栏回调
	 *
	 * @param fence 电子围栏点集
	 */
	void onFence(Fence fence);

	/**
	 * Called with no fence to signal the fence state was cleared.
	 */
	void onClear();

}
