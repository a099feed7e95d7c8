/*
 * A movable text label on the graffiti. It is kept in image-pixel coordinates, with (x, y) as the
 * start of the text baseline. GraffitiView draws it, hit-tests it through contains, and calls
 * moveTo to relocate it while it is dragged.
 */
package com.dorbevia.app.graffiti;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 可选中、可移动的涂鸦项：文字
 */
public class GraffitiSelectableItem implements Undoable {
    private final String text;
    private final float size;
    private final int color;
    private float x, y;
    private final Rect bounds = new Rect();

    public GraffitiSelectableItem(String text, float size, int color, float x, float y) {
        this.text = text;
        this.size = size;
        this.color = color;
        this.x = x;
        this.y = y;
    }

    public void moveTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** 图片坐标 (px, py) 是否落在文字上 */
    public boolean contains(float px, float py) {
        Paint paint = paint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // getTextBounds returns a box relative to the baseline origin, with a negative top above
        // the baseline. Offsetting it by the truncated x and y gives the box's position on the
        // image.
        bounds.offset((int) x, (int) y);
        return bounds.contains((int) px, (int) py);
    }

    void draw(Canvas canvas) {
        canvas.drawText(text, x, y, paint());
    }

    private Paint paint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        return paint;
    }
}
