/*
 * Snapshot of the map camera: zoom, rotation, pitch, render time, and eye and look-at points, all
 * zero or null by default.
 */
package com.solrotro.core.define;

public class RTMapState {
	public float mZoomScale;
	public float mRotatAngle;
	public float mPitchAngle;
	public int mRenderTime;
	public RTMapPointF mEyePostion;
	public RTMapPointF mLookAtPostion;
	
	public RTMapState() {
		mZoomScale = 0;
		mRotatAngle = 0;
		mPitchAngle = 0;
		mRenderTime = 0;
		mEyePostion = null;
		mLookAtPostion = null;
	}
	
	/**
	 * Parameters come rotation, pitch, zoom, unlike the field order, so callers must match this
	 * sequence.
	 */
	public RTMapState(
			float rotatAngle,
			float pitchAngle,
			float zoomScale,
			int renderTime,
			RTMapPointF eyePostion,
			RTMapPointF lookAtPostion) {
		mZoomScale = zoomScale;
		mRotatAngle = rotatAngle;
		mPitchAngle = pitchAngle;
		mRenderTime = renderTime;
		mEyePostion = eyePostion;
		mLookAtPostion = lookAtPostion;
	}
}
