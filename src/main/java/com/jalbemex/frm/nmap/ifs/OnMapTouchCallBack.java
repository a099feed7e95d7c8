/*
 * Callback that receives each raw touch event from the map view.
 */
package com.jalbemex.frm.nmap.ifs;

import android.view.MotionEvent;

public interface OnMapTouchCallBack {
	public void OnMapTouch(MotionEvent event);
}
