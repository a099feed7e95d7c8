/*
 * Base for overlays, holding a long handle that stays 0 until setInnerPtr.
 */
package com.solrotro.core.define;

public class RTOverlayInner {
	public long mInnerPtr;
	public RTOverlayInner() {
		mInnerPtr = 0;
	}
	
	public void setInnerPtr(long val) {
		mInnerPtr = val;
	}
	
	public long getInnerPtr() {
		return mInnerPtr;
	}
	
}
