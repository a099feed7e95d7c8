/*
 * Records a two-finger touch from the second finger down until one of the two lifts, then reports
 * the midpoint shift and elapsed time to the listener; it does not itself test for a short tap, so
 * the listener decides from these values.
 */
package com.solrotro.core.guesture;

import android.content.Context;
import android.view.MotionEvent;

import com.solrotro.core.RTMapView;

/**
 * 双指轻点
 */
public class RTZoomOutGestureRecognizer {

    public static class SimpleOnZoomOutGestureListener {
        public void onZoomOut(RTZoomOutGestureRecognizer recognizer) {
        }
    }

    private final SimpleOnZoomOutGestureListener listener;
    private float startX, startY, focusX, focusY;
    private long startTime, timeDelta;
    private boolean tracking;

    /**
     * The context and map view are not used.
     */
    public RTZoomOutGestureRecognizer(Context context, RTMapView mapView, SimpleOnZoomOutGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    tracking = true;
                    startTime = ev.getEventTime();
                    startX = (ev.getX(0) + ev.getX(1)) / 2;
                    startY = (ev.getY(0) + ev.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // getPointerCount still includes the lifting finger, so 2 means the touch is going
                // from two fingers to one.
                if (tracking && ev.getPointerCount() == 2) {
                    tracking = false;
                    focusX = (ev.getX(0) + ev.getX(1)) / 2 - startX;
                    focusY = (ev.getY(0) + ev.getY(1)) / 2 - startY;
                    // Example: down at 1000 ms and up at 1120 ms give a time delta of 120.
                    timeDelta = ev.getEventTime() - startTime;
                    listener.onZoomOut(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** 双指中点从按下到抬起的横向移动 */
    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public long getTimeDelta() {
        return timeDelta;
    }
}
