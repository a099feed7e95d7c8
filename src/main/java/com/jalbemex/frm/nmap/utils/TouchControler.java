/*
 * Turns the raw MotionEvents passed to onTouch into gestures: single tap, double tap, long press,
 * one-finger drag with velocity, and two-finger pitch, zoom and rotate. onTouch does the detection
 * on the caller's thread, while short-lived background threads time the 800 ms long press and the
 * 200 ms double-tap wait. Each recognised gesture is packed into a Bundle and posted to
 * TouchHandler, whose message code picks the listener method, so the listener runs only on the
 * handler's looper thread. The points firstPoint and secondPoint and the flags touchActive,
 * tapPending, longPressFired, hasMoved and pressCount are shared by onTouch and those threads and
 * carry state from one event to the next.
 */
package com.jalbemex.frm.nmap.utils;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.lang.ref.WeakReference;

/**
 * 触摸控制速度跟轨迹监听
 */
public class TouchControler {
    /**
     * Receives the recognised gestures; its methods are called only from TouchHandler, never
     * directly from onTouch.
     */
    public interface OnTouchChangeListener {

        /**
         * 处理双击
         *
         * @param x,y
         */
        void onDoubleTap(float x, float y);

        /**
         * 处理单击，间隔时间较长
         *
         * @param x,y
         */
        void onSingleTap(float x, float y);

        /**
         * 处理长按
         *
         * @param x,y
         */
        void onLongClick(float x, float y);

        /**
         * 处理双指旋转事件
         */
        void onRotate(PointF focusPoint, float angle);

        /**
         * 处理按屏幕移动事件
         */
        void onMove(PointF startPoint, PointF endPoint, float xVelocity,
                    float yVelocity);

        /**
         * 处理双指张开缩小事件
         *
         * @param drift 变化比例
         */
        void onZoom(PointF focusPoint, float drift);

        /**
         * 处理双指上下滑动事件
         *
         * @param drift 变化量
         */
        void onPitch(float drift);

    }

    /**
     * May be null; each dispatch in TouchHandler checks it and then drops the gesture.
     */
    private OnTouchChangeListener listener;

    /**
     * Only tested for non-null before dispatch; a null context suppresses every callback.
     */
    private Context context;
    /**
     * 第一个触点坐标
     */
    private PointF firstPoint = new PointF();
    /**
     * 第二个触点坐标
     */
    private PointF secondPoint = new PointF();

    /**
     * 速度追踪器
     */
    private VelocityTracker velocityTracker = null;

    /**
     * 记录上一次的抬起时间
     */
    private long lastUpTime = 0;

    /**
     * 将手势事件分发给监听器
     */
    private Handler handler;

    /**
     * 是否即将双击
     */
    private boolean tapPending = false;

    /**
     * Set on ACTION_DOWN only when no tap is pending, so during a possible double tap it keeps the
     * first press's time; ACTION_UP compares against it to split quick presses (under 300 ms) from
     * slow single taps.
     */
    private long downTime = 0;

    /**
     * Set once a drag of 30 px or more has been reported or a second finger lifts; an ACTION_UP
     * with it set produces no tap.
     */
    private boolean hasMoved = false;

    /**
     * True from ACTION_DOWN until a drag, a second finger, a release or a cancel;
     * LongPressRunnable fires only if it is still true after its sleep.
     */
    private boolean touchActive = true;

    /**
     * Set when a long press is reported, so the following ACTION_UP reports no tap; each new
     * LongPressRunnable clears it.
     */
    private boolean longPressFired = false;

    /**
     * 按下的次数，长按计时只对自己那次按下有效
     */
    private volatile int pressCount = 0;

    /**
     * Holds the controller through a weak reference so queued messages do not keep it reachable,
     * and unpacks each Bundle by message code: 0 pitch, 1 zoom, 2 rotate, 3 move, 4 double tap, 5
     * long click, 6 single tap.
     */
    private static class TouchHandler extends Handler {
        WeakReference<TouchControler> owner;

        public TouchHandler(TouchControler tc) {
            owner = new WeakReference<TouchControler>(tc);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected controller or a missing context drops the message.
            TouchControler tc = owner.get();
            if (tc != null && tc.context != null) {
                switch (msg.what) {
                    case 0:
                        // The keys read here must match those written in onTouch and the
                        // runnables; an absent key reads as 0.
                        float dragY = msg.getData().getFloat("dst");
                        if (tc.listener != null) {
                            tc.listener.onPitch(dragY);
                        }
                        break;
                    case 1:
                        float zoomX = msg.getData().getFloat("x");
                        float zoomY = msg.getData().getFloat("y");
                        float zoomDraft = msg.getData().getFloat("dst");
                        if (tc.listener != null) {
                            tc.listener.onZoom(new PointF(zoomX, zoomY),
                                    zoomDraft);
                        }
                        break;
                    case 2:
                        float rotateX = msg.getData().getFloat("x");
                        float rotateY = msg.getData().getFloat("y");
                        float rot = msg.getData().getFloat("angle");
                        if (tc.listener != null) {
                            tc.listener.onRotate(new PointF(rotateX, rotateY),
                                    rot);
                        }
                        break;
                    case 3:
                        float sx = msg.getData().getFloat("start-x");
                        float sy = msg.getData().getFloat("start-y");
                        float ex = msg.getData().getFloat("end-x");
                        float ey = msg.getData().getFloat("end-y");
                        float xvel = msg.getData().getFloat("xvel");
                        float yvel = msg.getData().getFloat("yvel");
                        if (tc.listener != null) {
                            tc.listener.onMove(new PointF(sx, sy), new PointF(
                                    ex, ey), xvel, yvel);
                        }
                        break;
                    case 4:
                        float dtx = msg.getData().getFloat("x");
                        float dty = msg.getData().getFloat("y");
                        if (tc.listener != null) {
                            tc.listener.onDoubleTap(dtx, dty);
                        }
                        break;
                    case 5:
                        float x1 = msg.getData().getFloat("x");
                        float y1 = msg.getData().getFloat("y");
                        if (tc.listener != null) {
                            tc.listener.onLongClick(x1, y1);
                        }
                        break;
                    case 6:
                        float x2 = msg.getData().getFloat("x");
                        float y2 = msg.getData().getFloat("y");
                        if (tc.listener != null) {
                            tc.listener.onSingleTap(x2, y2);
                        }
                        break;
                }
            }
        }
    }


    /**
     * The handler binds to the looper of the constructing thread, so this must run on a thread
     * that has one, and all callbacks arrive there.
     */
    public TouchControler(Context c, OnTouchChangeListener l) {
        context = c;
        listener = l;
        handler = new TouchHandler(this);
    }

    private static float distance(PointF p1, PointF p2) {
        float x = p2.x - p1.x;
        float y = p2.y - p1.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    private static PointF midpoint(PointF p1, PointF p2) {
        return new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
    }

    private static double dotProduct(PointF p1, PointF p2) {
        return p1.x * p2.x + p1.y * p2.y;
    }

    /**
     * Its sign is what makes the angle from angleBetween signed.
     */
    private static float crossProduct(PointF p1, PointF p2) {
        return p1.x * p2.y - p1.y * p2.x;
    }

    /**
     * Expects every event of a gesture in order: down and pointer-down record baselines that drag,
     * pitch, zoom and rotate measure from, and each reported gesture moves the baselines to the
     * current positions, so small motions accumulate until a threshold is crossed.
     */
    public void onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                // 计算速度与触摸轨迹
                if (velocityTracker == null) {
                    // One tracker is reused across presses; ACTION_UP recycles it and sets it to
                    // null.
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }

                if (firstPoint == null) {
                    firstPoint = new PointF();
                }

                firstPoint.set(event.getX(), event.getY());

                if (!tapPending) {
                    downTime = System.currentTimeMillis();
                }
                touchActive = true;
                // Incremented before the runnable below snapshots it, so each long-press timer
                // recognises only its own press and older timers become stale.
                pressCount++;
                // A fresh thread per press waits 800 ms and then posts a long click if this press
                // is still the active one.
                LongPressRunnable runnable = new LongPressRunnable();
                Thread thread = new Thread(runnable);
                thread.start();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels tap and long-press detection and makes both pointers the
                // baseline for two-finger gestures.
                longPressFired = false;
                hasMoved = false;
                tapPending = false;
                touchActive = false;
                if (firstPoint == null) {
                    firstPoint = new PointF();
                }
                firstPoint.set(event.getX(0), event.getY(0));
                if (secondPoint == null) {
                    secondPoint = new PointF();
                }
                secondPoint.set(event.getX(1), event.getY(1));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // If pointer 0 lifts, the remaining finger was the second one, so its position
                // becomes the single-finger baseline.
                if (event.getActionIndex() == 0) {
                    if (firstPoint != null && secondPoint != null) {
                        firstPoint.set(secondPoint.x, secondPoint.y);
                    }
                }
                // Marking moved keeps the final ACTION_UP from being read as a tap.
                hasMoved = true;
                longPressFired = false;
                // Cleared so the next two-finger MOVE re-seeds it from the current pointer instead
                // of measuring from a stale position.
                secondPoint = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // 处理多指操作
                if (event.getPointerCount() > 1) {

                    PointF p1 = new PointF(event.getX(0), event.getY(0));
                    PointF p2 = new PointF(event.getX(1), event.getY(1));
                    // A missing baseline is seeded from this event and nothing is sent until the
                    // next MOVE.
                    if (firstPoint == null) {
                        firstPoint = new PointF();
                        firstPoint.set(p1);
                        break;
                    }
                    if (secondPoint == null) {
                        secondPoint = new PointF();
                        secondPoint.set(p2);
                        break;
                    }

                    // 同时上下滑动
                    float offset1y = p1.y - firstPoint.y;
                    float offset2y = p2.y - secondPoint.y;
                    // Pitch is checked first and needs both fingers to move more than 40 px the
                    // same vertical way; offsets of 50 and 60 send 6, the second finger's offset
                    // divided by 10.
                    if ((offset1y > 40 && offset2y > 40)
                            || (offset1y < -40 && offset2y < -40)) {
                        Message msg = handler.obtainMessage(0);
                        Bundle data = new Bundle();
                        data.putFloat("dst", offset2y / 10);
                        msg.setData(data);
                        msg.sendToTarget();
                        firstPoint.set(p1);
                        secondPoint.set(p2);
                        break;
                    }
                    // 双指张开缩小
                    float beforeDst = distance(firstPoint, secondPoint);
                    float currentDst = distance(p1, p2);
                    float drift = currentDst - beforeDst;
                    // Zoom fires when the finger spacing changed by more than 40 px and sends the
                    // spacing ratio signed by direction: 200 to 260 px gives 1.3, 200 to 150 px
                    // gives -0.75.
                    if (drift > 40 || drift < -40) {
                        PointF m = midpoint(p1, p2);
                        Message msg = handler.obtainMessage(1);
                        Bundle data = new Bundle();
                        data.putFloat("x", m.x);
                        data.putFloat("y", m.y);
                        data.putFloat("dst", currentDst / beforeDst
                                * Math.signum(drift));
                        msg.setData(data);
                        msg.sendToTarget();
                        firstPoint.set(p1);
                        secondPoint.set(p2);
                        break;
                    }
                    // 双指旋转
                    PointF v2 = new PointF(secondPoint.x - firstPoint.x,
                            secondPoint.y - firstPoint.y);
                    PointF v1 = new PointF(p2.x - p1.x, p2.y - p1.y);
                    // Angle in degrees from the old finger-to-finger vector to the new one, sent
                    // beyond ±2°: old (100,0) and new (100,10) give about 5.7°.
                    double angle = angleBetween(v2, v1);
                    if (angle < -2 || angle > 2) {
                        PointF m = midpoint(p1, p2);
                        Message msg = handler.obtainMessage(2);
                        Bundle data = new Bundle();
                        data.putFloat("x", m.x);
                        data.putFloat("y", m.y);
                        data.putFloat("angle", (float) angle);
                        msg.setData(data);
                        msg.sendToTarget();
                        firstPoint.set(p1);
                        secondPoint.set(p2);
                        break;
                    }
                } else {
                    // Velocity is in pixels per second over the movements added since the last
                    // down.
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    PointF _xy = new PointF(event.getX(), event.getY());
                    float dst = distance(_xy, firstPoint);
                    // Reports a drag only after 30 px from the last reported point; the drag also
                    // cancels tap and long press, and its end point becomes the next start.
                    if (dst >= 30) {
                        hasMoved = true;
                        touchActive = false;
                        Message msg = handler.obtainMessage(3);
                        Bundle data = new Bundle();
                        data.putFloat("start-x", firstPoint.x);
                        data.putFloat("start-y", firstPoint.y);
                        data.putFloat("end-x", _xy.x);
                        data.putFloat("end-y", _xy.y);
                        data.putFloat("xvel", velocityTracker.getXVelocity());
                        data.putFloat("yvel", velocityTracker.getYVelocity());
                        msg.setData(data);
                        msg.sendToTarget();
                        firstPoint.set(_xy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchActive = false;
                // After a long press the release only stamps its time, so no tap follows.
                if (longPressFired) {
                    lastUpTime = System.currentTimeMillis();
                } else if (!hasMoved) {
                    PointF e = new PointF(event.getX(), event
                            .getY());
                    // A release within 15 px of the last recorded point counts as a tap, placed at
                    // the release point.
                    if (distance(e, firstPoint) < 15) {
                        firstPoint.set(e.x, e.y);
                        // With a tap already pending this is the second tap; it only refreshes
                        // lastUpTime below, which the waiting check reads.
                        if (!tapPending) {
                            long v = System.currentTimeMillis() - downTime;

                            // 处理单击与双击：按下不足300毫秒时等待可能的第二次点击
                            if (v < 300) {
                                tapPending = true;
                                Thread threadCheck = new Thread(
                                        new DoubleTapCheckRunnable());
                                threadCheck.start();
                            } else {
                                tapPending = false;
                                Message msg = handler.obtainMessage(6);
                                Bundle data = new Bundle();
                                data.putFloat("x", firstPoint.x);
                                data.putFloat("y", firstPoint.y);
                                msg.setData(data);
                                msg.sendToTarget();
                            }
                        }
                    }
                    lastUpTime = System.currentTimeMillis();
                }else {
                    lastUpTime = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Only disarms a pending long press.
                touchActive = false;
                break;
        }
    }

    private class LongPressRunnable implements Runnable {
        /**
         * Snapshot of pressCount taken at construction, compared after the sleep so a timer from
         * an earlier press does not fire once a newer press has begun.
         */
        private final int press = pressCount;

        LongPressRunnable() {
            longPressFired = false;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Fires only if the finger is still down with no drag, second finger or release, at
            // the position recorded last.
            if (touchActive && press == pressCount) {
                longPressFired = true;
                Message msg = handler.obtainMessage(5);

                Bundle data = new Bundle();
                data.putFloat("x", firstPoint.x);
                data.putFloat("y", firstPoint.y);
                msg.setData(data);
                msg.sendToTarget();
            }
        }
    }

    private class DoubleTapCheckRunnable implements Runnable {

        @Override
        public void run() {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Still pending means no second finger cancelled it; with the first release at t=0 and
            // the check at about t=200, a second release at t=150 gives 50 ms, a double tap, while
            // no second release leaves about 200 ms, a single tap.
            if (tapPending) {
                // 计算当前时间与前一次抬起时间之差是否低于100毫秒
                if (System.currentTimeMillis() - lastUpTime < 100) {
                    Message msg = handler.obtainMessage(4);
                    Bundle data = new Bundle();
                    data.putFloat("x", firstPoint.x);
                    data.putFloat("y", firstPoint.y);
                    msg.setData(data);
                    msg.sendToTarget();
                } else {
                    Message msg = handler.obtainMessage(6);
                    Bundle data = new Bundle();
                    data.putFloat("x", firstPoint.x);
                    data.putFloat("y", firstPoint.y);
                    msg.setData(data);
                    msg.sendToTarget();
                }
            }
            // Cleared whether or not a tap was sent, so the next press starts a new tap sequence.
            tapPending = false;
        }
    }

    /**
     * 计算两个向量之间的夹角， 逆时针为正， 顺时针为负
     */
    private double angleBetween(PointF v1, PointF v2) {
        // atan2 of the cross and dot products gives the signed angle from v1 to v2 within ±180
        // degrees, whatever the vector lengths.
        double sign = crossProduct(v1, v2);
        double angle = Math.atan2(sign, dotProduct(v1, v2));
        return Math.toDegrees(angle);
    }

}
