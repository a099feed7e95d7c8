/*
 * Draws a length label and a bar in a chosen corner, using the largest preset length that fits in
 * 100 dp; the volatile scale may be set off the UI thread.
 */
package com.jalbemex.frm.nmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 比例尺：按每像素的米数画一段整数米长的线
 */
public class ScaleView extends View {
    /**
     * Must stay in ascending order, because barMeters keeps the last length that fits.
     */
    private static final int[] LENGTHS = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxBar;
    private volatile float metersPerPixel;
    private boolean showScale = true;
    private LayoutPosition position = LayoutPosition.LEFT_BOTTOM;

    public ScaleView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        maxBar = 100 * density;
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
    }

    /** 可在 GL 线程调用 */
    public void setScale(float metersPerPixel) {
        if (this.metersPerPixel != metersPerPixel) {
            this.metersPerPixel = metersPerPixel;
            postInvalidate();
        }
    }

    public void setShowScale(boolean showScale) {
        this.showScale = showScale;
        postInvalidate();
    }

    public void setScaleColor(int color) {
        paint.setColor(color);
        postInvalidate();
    }

    public void setPosition(LayoutPosition position) {
        this.position = position;
        postInvalidate();
    }

    /** 不超过最长线段的整数米长 */
    int barMeters() {
        // Falls back to 1 m even if that length is wider than maxBar.
        int meters = LENGTHS[0];
        for (int length : LENGTHS) {
            // At density 1 and 0.5 m/px, 50 m needs 100 px and fits, while 100 m needs 200 px and
            // does not, so 50 is used.
            if (length / metersPerPixel <= maxBar) {
                meters = length;
            }
        }
        return meters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The initial 0, or any negative scale, draws nothing, which avoids an infinite or
        // reversed bar.
        if (!showScale || metersPerPixel <= 0) {
            return;
        }
        int meters = barMeters();
        float bar = meters / metersPerPixel;
        // Reserves a box maxBar wide and two text heights tall, so the corner anchor does not move
        // as the bar length changes.
        float[] o = position.origin(getWidth(), getHeight(), maxBar, paint.getTextSize() * 2, paint.getTextSize());
        canvas.drawText(meters + "米", o[0], o[1] + paint.getTextSize(), paint);
        // The line sits half a text height below the label baseline.
        canvas.drawLine(o[0], o[1] + paint.getTextSize() * 1.5f, o[0] + bar, o[1] + paint.getTextSize() * 1.5f, paint);
    }
}
