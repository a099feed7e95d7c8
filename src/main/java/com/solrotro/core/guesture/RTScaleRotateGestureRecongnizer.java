/*
 * Turns two-finger touch streams into incremental scale and rotation: the second finger down
 * records span and angle between pointers 0 and 1, each move reports the ratio and angle change
 * against that baseline, and any finger lifting ends the gesture.
 */
package com.solrotro.core.guesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 双指缩放与旋转
 */
public class RTScaleRotateGestureRecongnizer {

    /**
     * Default listener that accepts every call, so subclasses override only what they need.
     */
    public static class SimpleOnScaleRotateGestureListener {
        public boolean onScaleRotate(RTScaleRotateGestureRecongnizer recognizer) {
            return true;
        }

        public boolean onScaleRotateBegin(RTScaleRotateGestureRecongnizer recognizer) {
            return true;
        }

        public void onScaleRotateEnd(RTScaleRotateGestureRecongnizer recognizer) {
        }
    }

    private final SimpleOnScaleRotateGestureListener listener;
    /**
     * scaleFactor starts at 1, so a read before any move means no change.
     */
    private float lastSpan, lastAngle, scaleFactor = 1, rotationDelta;
    private boolean active;

    public RTScaleRotateGestureRecongnizer(Context context, SimpleOnScaleRotateGestureListener listener) {
        this.listener = listener;
    }

    private static float span(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    private static float angle(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    lastSpan = span(ev);
                    lastAngle = angle(ev);
                    active = listener.onScaleRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastSpan above 0 keeps the division defined when both fingers start on the same
                // spot.
                if (active && ev.getPointerCount() >= 2 && lastSpan > 0) {
                    scaleFactor = span(ev) / lastSpan;
                    // Example: a last angle of 170 and a new one of -170 give -340, which the wrap
                    // below turns into 20.
                    rotationDelta = angle(ev) - lastAngle;
                    if (rotationDelta > 180) {// 跨过 ±180 度时取短的一边
                        rotationDelta -= 360;
                    } else if (rotationDelta < -180) {
                        rotationDelta += 360;
                    }
                    // The baseline moves only when the listener returns true; on false the next
                    // factor is measured from the older baseline, so small moves can add up.
                    if (listener.onScaleRotate(this)) {
                        lastSpan = span(ev);
                        lastAngle = angle(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (active) {
                    active = false;
                    listener.onScaleRotateEnd(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** 双指间距相对上次的比例，大于 1 为张开 */
    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getRotationDegreesDelta() {
        return rotationDelta;
    }
}
