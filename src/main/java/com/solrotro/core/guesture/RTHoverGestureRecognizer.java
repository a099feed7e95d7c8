/*
 * Turns two-finger touch streams into a vertical drag: a pointer-down that leaves two fingers
 * starts tracking, each move compares both fingers with their previous positions, and the listener
 * gets begin, per-move and end calls. focusDelta is one shared PointF holding the averaged
 * movement of the last accepted move.
 */
package com.solrotro.core.guesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.solrotro.core.RTMapView;

/**
 * 双指同向上下滑动（俯仰）
 */
public class RTHoverGestureRecognizer {

    public interface OnHoverGestureListener {
        boolean onHove(RTHoverGestureRecognizer recognizer);

        boolean onHoveBegin(RTHoverGestureRecognizer recognizer);

        void onHoveEnd(RTHoverGestureRecognizer recognizer);
    }

    private final OnHoverGestureListener listener;
    private final PointF focusDelta = new PointF();
    private float lastY0, lastY1, lastX0, lastX1;
    private boolean tracking, hovering;

    /**
     * The context and map view are not used.
     */
    public RTHoverGestureRecognizer(Context context, RTMapView mapView, OnHoverGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    remember(ev);
                    tracking = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking || ev.getPointerCount() < 2) {
                    break;
                }
                // Deltas are per event, not from the start, because remember runs after every
                // tracked move.
                float dy0 = ev.getY(0) - lastY0, dy1 = ev.getY(1) - lastY1;
                float dx = ((ev.getX(0) - lastX0) + (ev.getX(1) - lastX1)) / 2;
                // Example: dy0 8 and dy1 6 with average dx 2 give dy 7, above 4, so the move
                // counts; if one finger goes up and the other down, the product is negative and
                // the move is ignored.
                float dy = (dy0 + dy1) / 2;
                // 两指同向、以竖直为主
                if (dy0 * dy1 > 0 && Math.abs(dy) > 2 * Math.abs(dx)) {
                    if (!hovering) {
                        // The listener's return value decides whether the gesture starts; on false
                        // the check repeats on the next qualifying move.
                        hovering = listener.onHoveBegin(this);
                    }
                    if (hovering) {
                        focusDelta.set(dx, dy);
                        listener.onHove(this);
                    }
                }
                remember(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends tracking; it restarts only on a pointer-down that leaves
                // exactly two fingers.
                tracking = false;
                if (hovering) {
                    hovering = false;
                    listener.onHoveEnd(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void remember(MotionEvent ev) {
        lastX0 = ev.getX(0);
        lastY0 = ev.getY(0);
        lastX1 = ev.getX(1);
        lastY1 = ev.getY(1);
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }
}
