/*
 * Draws a needle, or a supplied icon, in a corner square of the view, turned by the map angle, and
 * calls a listener when a tap ends inside that square. Setters may run off the UI thread, so they
 * post invalidates instead of drawing.
 */
package com.jalbemex.frm.nmap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.frm.nmap.listener.MapReadyCallback;

/**
 * 指南针：随地图角度旋转，点击后地图转回正北。铺满地图，只响应落在指南针上的点击
 */
public class CompassView extends View {
    private final float size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Volatile because setAngle may run on the GL thread while onDraw reads the value on the UI
     * thread.
     */
    private volatile float angle;
    private boolean show = true;
    private LayoutPosition position = LayoutPosition.LEFT_TOP;
    private Bitmap icon;
    private MapReadyCallback clickListener;

    public CompassView(Context context) {
        super(context);
        size = 40 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnCompassClickListener(MapReadyCallback listener) {
        clickListener = listener;
    }

    /** 可在 GL 线程调用 */
    public void setAngle(float angle) {
        if (this.angle != angle) {
            this.angle = angle;
            postInvalidate();
        }
    }

    public void setShow(boolean show) {
        this.show = show;
        postInvalidate();
    }

    public void setPosition(LayoutPosition position) {
        this.position = position;
        postInvalidate();
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        postInvalidate();
    }

    private float[] origin() {
        // The margin is a quarter of the side: at density 2 the size is 80 px and the margin 20
        // px, so LEFT_TOP puts the square at (20, 20).
        return position.origin(getWidth(), getHeight(), size, size, size / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!show) {
            return;
        }
        float[] o = origin();
        canvas.save();
        // Moves the origin to the square's centre so the rotation spins the needle in place.
        canvas.translate(o[0] + size / 2, o[1] + size / 2);
        canvas.rotate(-angle);
        if (icon != null) {
            // The icon is centred in the square but not scaled to fit it.
            canvas.drawBitmap(icon, -icon.getWidth() / 2f, -icon.getHeight() / 2f, null);
        } else {
            // Default needle: a triangle running from the top edge of the square to a base one
            // third of size wide at the centre.
            Path needle = new Path();
            needle.moveTo(0, -size / 2);
            needle.lineTo(size / 6, 0);
            needle.lineTo(-size / 6, 0);
            needle.close();
            paint.setColor(Color.RED);
            canvas.drawPath(needle, paint);
        }
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] o = origin();
        boolean onCompass = show && event.getX() >= o[0] && event.getX() <= o[0] + size
                && event.getY() >= o[1] && event.getY() <= o[1] + size;
        // Only ACTION_UP fires the listener; returning true on ACTION_DOWN inside the square keeps
        // the gesture here so that the UP event arrives.
        if (onCompass && event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener.onReady();
        }
        return onCompass;
    }
}
