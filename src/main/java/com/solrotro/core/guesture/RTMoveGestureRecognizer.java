/*
 * Turns single-finger touch streams into a drag: movement beyond the system touch slop from the
 * down point starts it, each later move reports the offset since the previous event, and a second
 * finger or the last finger lifting ends it. getEvent returns the most recent event passed in.
 */
package com.solrotro.core.guesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 单指拖动
 */
public class RTMoveGestureRecognizer {

    public interface OnMoveGestureListener {
        boolean onMove(RTMoveGestureRecognizer recognizer);

        boolean onMoveBegin(RTMoveGestureRecognizer recognizer);

        void onMoveEnd(RTMoveGestureRecognizer recognizer);
    }

    private final OnMoveGestureListener listener;
    private final int touchSlop;
    private final PointF focusDelta = new PointF();
    private MotionEvent event;
    private float downX, downY, lastX, lastY;
    private boolean moving;

    public RTMoveGestureRecognizer(Context context, OnMoveGestureListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        event = ev;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() != 1) {
                    break;
                }
                // Example: with a slop of 8 px, a move of (6, 6) from the down point is about 8.49
                // px away and starts the drag; the listener can refuse by returning false.
                if (!moving && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    moving = listener.onMoveBegin(this);
                }
                if (moving) {
                    focusDelta.set(ev.getX() - lastX, ev.getY() - lastY);
                    listener.onMove(this);
                }
                // last updates on every single-finger move even before the drag starts, so the
                // first delta covers only the latest event, not the slop distance.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一指后从留下的手指重新开始拖动
                int keep = ev.getActionIndex() == 0 ? 1 : 0;
                // The other of the first two pointers is kept, so after lifting index 0 the finger
                // at index 1 becomes the new start and the next delta does not jump.
                downX = lastX = ev.getX(keep);
                downY = lastY = ev.getY(keep);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    listener.onMoveEnd(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public MotionEvent getEvent() {
        return event;
    }

    /** 本次移动的屏幕位移 */
    public PointF getFocusDelta() {
        return focusDelta;
    }
}
