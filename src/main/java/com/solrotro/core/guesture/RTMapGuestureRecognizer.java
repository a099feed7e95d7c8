/*
 * Routes each touch event of a map view through a platform gesture detector and four custom
 * recognizers, and turns their callbacks into pan, zoom, rotate, pitch, fling and overall-view
 * calls on the view. The listener classes share two outer fields: maxPointerCount, which stops
 * one-finger panning while more fingers are down, and gestureMode, which locks a touch into
 * rotate/zoom, pitch or pan once a threshold is crossed so competing listeners step aside. Every
 * map action is also gated on the view's enable flags, with GESTURE_ALL acting as a master switch.
 */
package com.solrotro.core.guesture;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.solrotro.core.RTMapView;
import com.solrotro.core.define.RTMapEnclosure;
import com.solrotro.core.define.RTMapLabel;
import com.solrotro.core.define.RTMapModel;
import com.solrotro.core.define.RTMapPointF;
import com.solrotro.core.define.RTMapPolyLine;
import com.solrotro.core.define.RTMapState;

public class RTMapGuestureRecognizer {

	/**
	 * These values serve both as gestureMode states and as keys passed to
	 * mapView.getGestureEnable.
	 */
	public static final int GESTURE_NONE = -1;
	public static final int GESTURE_ALL = 0;
	public static final int GESTURE_PAN = 1;
	public static final int GESTURE_ROTATE = 2;
	public static final int GESTURE_ZOOM = 3;
	public static final int GESTURE_PITCH = 4;
	public static final int GESTURE_SINGLETAP = 5;
	public static final int GESTURE_TWOFINGERETAP = 6;
	public static final int GESTURE_DOUBLETAP = 7;
	public static final int GESTURE_LONGPRESS = 8;

	private Context context = null;
	private RTMapView mapView = null;
	private GestureDetector gestureDetector = null;
	private RTScaleRotateGestureRecongnizer scaleRotateRecognizer = null;
	private RTHoverGestureRecognizer hoverRecognizer = null;
	private RTMoveGestureRecognizer moveRecognizer = null;
	private RTZoomOutGestureRecognizer zoomOutRecognizer = null;

	//test code
	public RTMapLabel testLabel = null;
	public RTMapPolyLine testLine = null;
	public RTMapEnclosure testEnclosure = null;
	//end of test code

	private int maxPointerCount = 0;
	/**
	 * Shared by all listeners: ROTATE blocks pitching, PITCH blocks scale/rotate, and PAN skips
	 * the move threshold; end callbacks move it out of these states again.
	 */
	private int gestureMode = GESTURE_NONE;

	public RTMapGuestureRecognizer(RTMapView mapView) {
		this.mapView = mapView;
		context = mapView.getContext();

		TapListener tapListener = new TapListener();
		gestureDetector = new GestureDetector(context, tapListener);
		gestureDetector.setOnDoubleTapListener(tapListener);

		scaleRotateRecognizer = new RTScaleRotateGestureRecongnizer(context, new ScaleRotateListener());
		hoverRecognizer = new RTHoverGestureRecognizer(context, mapView, new HoverListener());
		moveRecognizer = new RTMoveGestureRecognizer(context, new MoveListener());
		zoomOutRecognizer = new RTZoomOutGestureRecognizer(context, mapView, new ZoomOutListener());
	}

	/**
	 * The pointer maximum is raised before any recognizer sees the event, so listeners read a
	 * count that includes the current event; returning true keeps the rest of the touch stream
	 * coming to this object.
	 */
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (motionEvent.getPointerCount() > maxPointerCount) {
			maxPointerCount = motionEvent.getPointerCount();
		}

		gestureDetector.onTouchEvent(motionEvent);
		moveRecognizer.onTouchEvent(motionEvent);
		scaleRotateRecognizer.onTouchEvent(motionEvent);
		hoverRecognizer.onTouchEvent(motionEvent);
		zoomOutRecognizer.onTouchEvent(motionEvent);

		return true;
	}

	private class TapListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

		private int pendingTapCount = 0;
		private int doubleTapPointerCount = 0;

		@Override
		public boolean onDown(MotionEvent event) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			int pointerCount = maxPointerCount;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event) {
			// Resting a single finger on the map halts any running fling started by onMoveEnd.
			if (event.getPointerCount() == 1) {
				mapView.stopTranslationFly();
			}
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			if (event.getPointerCount() == 1) {
				if(!mapView.getGestureEnable(GESTURE_SINGLETAP) || !mapView.getGestureEnable(GESTURE_ALL))
				{
					return false;
				}
				RTMapModel element = mapView.pickup(event.getX(), event.getY());
				if (element != null) {
					element.mName.equals("地面");
				}
				return false;
			} else {
				return false;
			}
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {

			// Long-press detection is switched off on the shared detector once a double tap is
			// seen.
			gestureDetector.setIsLongpressEnabled(false);
			doubleTapPointerCount = event.getPointerCount();
			if (mapView.getGestureEnable(GESTURE_ALL) && mapView.getGestureEnable(GESTURE_DOUBLETAP)) {
				mapView.zoom(0.5f, 500);
			}
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent event) {
			int pointerCount = 0;

			if (doubleTapPointerCount < event.getPointerCount()) {
				doubleTapPointerCount = event.getPointerCount();
			}

			boolean ret = false;
			pointerCount = doubleTapPointerCount;
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			if (pointerCount == 1 && action == MotionEvent.ACTION_DOWN) {
				ret = false;
			}

			return ret;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		float lastDistance = 0f;
		long lastEventTime = 0;

	}

	private class ScaleRotateListener extends RTScaleRotateGestureRecongnizer.SimpleOnScaleRotateGestureListener {
		/**
		 * Rotation is in degrees per event and scale is a fraction; either one exceeding its
		 * threshold enters GESTURE_ROTATE, after which both zoom and rotate apply every event.
		 */
		private final float rotateThreshold = 2.0f;
		private final float scaleThreshold = 0.05f;

		@Override
		public boolean onScaleRotate(RTScaleRotateGestureRecongnizer rotateScaleGestureRecongnizer) {
			if (gestureMode == GESTURE_PITCH) {
				return false;
			}

			// The factor is inverted before use: spreading the fingers to a scale factor of 1.25
			// gives 0.8, and |1 - 0.8| = 0.2 exceeds 0.05, so the mode switches.
			float currentScale = 1 / rotateScaleGestureRecongnizer.getScaleFactor();
			float currentRotate = rotateScaleGestureRecongnizer.getRotationDegreesDelta();
			if (gestureMode != GESTURE_ROTATE) {
				if ((Math.abs(currentRotate) > rotateThreshold) || (Math.abs(1 - currentScale) > scaleThreshold)) {
					gestureMode = GESTURE_ROTATE;
				} else {
					// Below both thresholds the event is consumed without changing the map, so
					// small jitter does not zoom or rotate.
					return true;
				}
			}

			if (mapView.getGestureEnable(GESTURE_ALL)) {
				if (mapView.getGestureEnable(GESTURE_ZOOM)) {
					mapView.zoom(currentScale);
				}

				if (mapView.getGestureEnable(GESTURE_ROTATE)) {
					// The recognizer's rotation delta is applied with its sign flipped.
					mapView.rotate(-currentRotate);
				}
			}
			mapView.requestMapRender();
			return true;
		}

		@Override
		public boolean onScaleRotateBegin(RTScaleRotateGestureRecongnizer rotateScaleGestureRecongnizer) {
			return true;
		}

		@Override
		public void onScaleRotateEnd(RTScaleRotateGestureRecongnizer rotateScaleGestureRecongnizer) {
			// The mode ends at GESTURE_ALL, which no listener treats as a locked state, so the
			// next gesture must cross its own threshold again.
			gestureMode = GESTURE_NONE;
			gestureMode = GESTURE_ALL;
		}

	}

	private class HoverListener implements RTHoverGestureRecognizer.OnHoverGestureListener {
		private float[] scratchBuffer = null;
		@Override
		public boolean onHove(RTHoverGestureRecognizer gestureRecognizer) {

			if (gestureMode == GESTURE_ROTATE) {
				return false;
			}

			// Vertical focus movement is scaled down by ten: a 15-pixel drag gives 1.5, which
			// exceeds 1.0 and enters pitch mode, then pitches the map by 3.0; drags of 10 pixels
			// or less are ignored until pitch mode starts.
			float currentPitch = gestureRecognizer.getFocusDelta().y / 10.0f;
			if (gestureMode != GESTURE_PITCH) {
				if (Math.abs(currentPitch) > 1.0f) {
					gestureMode = GESTURE_PITCH;
				} else {
					return true;
				}

			}

			if (mapView.getGestureEnable(GESTURE_ALL) && mapView.getGestureEnable(GESTURE_PITCH)) {
				mapView.pitch(2.0f * currentPitch);
			}

			mapView.requestMapRender();
			return true;
		}

		@Override
		public boolean onHoveBegin(RTHoverGestureRecognizer gestureRecognizer) {
			return true;
		}

		@Override
		public void onHoveEnd(RTHoverGestureRecognizer gestureRecognizer) {
			// Ending a hover clears both shared fields so a later one-finger pan is not blocked by
			// the old pointer maximum.
			maxPointerCount = 0;
			gestureMode = GESTURE_NONE;
		}
	}

	private class ZoomOutListener extends RTZoomOutGestureRecognizer.SimpleOnZoomOutGestureListener {
		@Override
		public void onZoomOut(RTZoomOutGestureRecognizer gestureRecognizer) {
			// Both the master switch and the two-finger-tap flag must be on.
			if (!mapView.getGestureEnable(GESTURE_ALL) || !mapView.getGestureEnable(GESTURE_TWOFINGERETAP)) {
				return;
			}

			// a short two-finger tap that barely moves shows the whole map
			if (Math.abs(gestureRecognizer.getFocusX()) <= 10 && Math.abs(gestureRecognizer.getFocusY()) <= 10 && gestureRecognizer.getTimeDelta() < 200l) {
				mapView.overallView();
				mapView.requestMapRender();
			}
		}
	}

	private class MoveListener implements RTMoveGestureRecognizer.OnMoveGestureListener {

		private final float moveThreshold = 5.0f;
		/**
		 * Only slots 0 and 1 of these arrays are used for the x and y values of each move.
		 */
		private float[] lastScreenPos = new float[] { 0, 0, 0 };
		private float[] totalMapDelta = new float[] { 0, 0, 0 };
		private float[] totalPixelDelta = new float[] { 0, 0, 0 };
		private RTMapPointF startMapPoint = new RTMapPointF(0, 0, 0);
		private RTMapPointF lastMapPoint = new RTMapPointF(0, 0, 0);
		/**
		 * Overwritten in onMoveBegin, so the fling duration is measured from the start of each
		 * drag.
		 */
		private long startTime = System.currentTimeMillis();

		private RTMapState mapState = new RTMapState();

		@Override
		public boolean onMove(RTMoveGestureRecognizer gestureRecognizer) {
			if (!mapView.getGestureEnable(GESTURE_PAN) || !mapView.getGestureEnable(GESTURE_ALL)) {
				return true;
			}

			float screenX = gestureRecognizer.getEvent().getX();
			float screenY = gestureRecognizer.getEvent().getY();

			// While more than one finger has been down, only the screen position is tracked,
			// leaving the map to the scale/rotate and hover listeners.
			if (maxPointerCount > 1) {
				lastScreenPos[0] = screenX;
				lastScreenPos[1] = screenY;
				return true;
			}

			if (gestureMode != GESTURE_PAN) {
				// The pan starts once the focus has moved more than 5 pixels: a delta of (3, 4)
				// gives exactly 5 and is ignored, while (4, 4) gives about 5.66 and starts the
				// pan.
				double delta = Math.sqrt(gestureRecognizer.getFocusDelta().x*gestureRecognizer.getFocusDelta().x
												+ gestureRecognizer.getFocusDelta().y*gestureRecognizer.getFocusDelta().y);

				if (delta > moveThreshold) {
					gestureMode = GESTURE_PAN;
					// The map point under the finger is captured once, when panning starts, so the
					// first delta is zero.
					lastMapPoint = mapView.convertScreenToMap(gestureRecognizer.getEvent().getX(), gestureRecognizer.getEvent().getY());
				} else {
					lastScreenPos[0] = screenX;
					lastScreenPos[1] = screenY;
					return true;
				}
			}

			mapState = mapView.mapState();

			// The look-at y is negated when read from the map state before the deltas are
			// subtracted.
			RTMapPointF lookAtPos = new RTMapPointF(mapState.mLookAtPostion.x, -mapState.mLookAtPostion.y,
					mapState.mLookAtPostion.z);
			startMapPoint = mapView.convertScreenToMap(screenX, screenY);

			// lastMapPoint is not updated after each event, so every delta measures the map point
			// now under the finger against the fixed anchor taken at pan start, not against the
			// previous event.
			float deltaX = startMapPoint.x - lastMapPoint.x;
			float deltaY = startMapPoint.y - lastMapPoint.y;

			// Screen deltas accumulate separately from map deltas because onMoveEnd decides
			// whether to fling from pixel speed but flies using map distance.
			float pixeldeltaX = screenX - lastScreenPos[0];
			float pixeldeltaY = screenY - lastScreenPos[1];


			totalMapDelta[0] += deltaX;
			totalMapDelta[1] += deltaY;
			totalPixelDelta[0] += pixeldeltaX;
			totalPixelDelta[1] += pixeldeltaY;

			Log.d("pixelDir","pixelDir = "+ totalPixelDelta[0] + " : " +totalPixelDelta[1]);

			lookAtPos.x -= deltaX;
			lookAtPos.y -= deltaY;

			mapView.moveTo(lookAtPos.x, lookAtPos.y);
			mapView.requestMapRender();
			lastScreenPos[0] = screenX;
			lastScreenPos[1] = screenY;
			return true;
		}

		@Override
		public boolean onMoveBegin(RTMoveGestureRecognizer gestureRecognizer) {
			// Setting the count to 1 lets a one-finger drag pan; onTouchEvent raises it again if
			// more fingers land.
			maxPointerCount = 1;
			totalMapDelta[0] = 0f;
			totalMapDelta[1] = 0f;
			totalMapDelta[2] = 0f;

			totalPixelDelta[0] = 0f;
			totalPixelDelta[1] = 0f;
			totalPixelDelta[2] = 0f;

			startTime = System.currentTimeMillis();
			lastScreenPos[0] = gestureRecognizer.getEvent().getX();
			lastScreenPos[1] = gestureRecognizer.getEvent().getY();

			if (!mapView.getGestureEnable(GESTURE_ALL) || !mapView.getGestureEnable(GESTURE_PAN)) {
				return true;
			}

			// A new drag stops any fling still running from the previous one, only when panning is
			// enabled.
			mapView.stopTranslationFly();

			return true;
		}

		@Override
		public void onMoveEnd(RTMoveGestureRecognizer gestureRecognizer) {
			gestureMode = GESTURE_NONE;
			maxPointerCount = 0;

			long endTime = System.currentTimeMillis();
			// Durations are in milliseconds, so both velocities are units per millisecond.
			float duration = endTime - startTime;

			float mapDirX = totalMapDelta[0];
			float mapDirY = totalMapDelta[1];

			float pixelDirX = totalPixelDelta[0];
			float pixelDirY = totalPixelDelta[1];

			float velocity = (float) Math.sqrt(mapDirX * mapDirX + mapDirY * mapDirY) / duration;
			float pixelVelocity = (float) Math.sqrt(pixelDirX * pixelDirX + pixelDirY * pixelDirY) / duration;

			// a fast enough swipe keeps the map flying in the drag direction
			if (pixelVelocity > 1f) {
				// The accumulated y is negated before being handed to translationFly, while the
				// speed passed is the map-distance velocity computed above.
				totalMapDelta[1] = -(totalMapDelta[1]);
				if (mapView.getGestureEnable(GESTURE_ALL) && mapView.getGestureEnable(GESTURE_PAN)) {
					mapView.translationFly(totalMapDelta, velocity);
				}
			}

		}
	}
}
