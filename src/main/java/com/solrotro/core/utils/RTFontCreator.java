/*
 * Renders a string with the default typeface into an 8-bit alpha bitmap and returns its pixels
 * behind a width/height header, and measures strings at the same scaled size. Both instance
 * methods turn the caller's size into pixels as size times the system scaledDensity minus 4, then
 * build a white, anti-aliased, left-aligned paint through createPaint. getTextMouldPixels keeps
 * that paint and its draw origin in fields and reuses them while the scaled size is unchanged, so
 * an instance carries state between calls.
 */
package com.solrotro.core.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RTFontCreator {

    /**
     * Baseline row, reset on every render to minus the ascent so the tallest glyph tops touch row
     * 0.
     */
    private float originY = 0.0f;
    private float originX = 0.0f;
    /**
     * Cached paint, rebuilt only when the scaled size changes.
     */
    private Paint paint = null;
    private float fontSize = 30.0f;

    public byte[] getTextMouldPixels(String text, float fontSize) {
        try {
            Resources res = Resources.getSystem();
            float density = res.getDisplayMetrics().scaledDensity;
            // For example, size 12 with scaledDensity 2.0 gives a 20-pixel paint.
            float fontW = (fontSize) * density - 4.0f;
            float ascent = -27.832031f;

            if (null == this.paint || this.fontSize != fontW) {
                this.fontSize = fontW;
                this.paint = createPaint(null, this.fontSize, 0x31);
                // Leaves one blank column to the left of the text.
                originX = 1.0f;
            }

            try {
                Paint.FontMetrics fm = paint.getFontMetrics();
                float descent = fm.descent;
                // Overwrites the fallback ascent, which is used only if getFontMetrics throws.
                ascent = fm.ascent;
            } catch (Exception e) {
            }

            Paint.FontMetrics fm = this.paint.getFontMetrics();

            // Rounds up so partial columns fit: a measure of 40.2 becomes 41, and adding originX
            // gives width 42.
            int wStrLength = (int) Math.ceil(paint.measureText(text));
            int width = wStrLength + (int) Math.ceil(originX); // 文字从 originX 处画起
            int height = (int) (fm.descent - fm.ascent);
            this.originY = -ascent;

            // ALPHA_8 stores one byte per pixel, matching the width*height arrays.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            Canvas canvas = new Canvas(bitmap);

            byte[] pixels = new byte[width * height];
            // Eight extra bytes hold the two int header fields.
            byte[] retData = new byte[width * height + 8];
            ByteBuffer charPixelsBuffer = ByteBuffer.wrap(pixels);
            ByteBuffer retBuffer = ByteBuffer.wrap(retData);
            charPixelsBuffer.order(ByteOrder.nativeOrder());
            retBuffer.order(ByteOrder.nativeOrder());
            canvas.drawText(text, originX, originY, this.paint);

            bitmap.copyPixelsToBuffer(charPixelsBuffer);

            //数据拷贝到数组中
            System.arraycopy(pixels, 0, retData, 8, pixels.length);

            //数据添加控制位
            ((Buffer) retBuffer).position(0);
            // The header goes at position 0 in native byte order, and the pixels were copied to
            // offset 8, so the two do not overlap.
            retBuffer.putInt(width);
            retBuffer.putInt(height);

            bitmap.recycle();

            return retData;
        } catch (OutOfMemoryError e) {
        } catch (Exception ex) {
        }

        // Reached on OutOfMemoryError or any exception, so callers must handle null.
        return null;
    }

    public int[] getTextPixelLength(String text, float fontSize) {
        Resources res = Resources.getSystem();
        float density = res.getDisplayMetrics().scaledDensity;
        float fontW = (fontSize) * density - 4.0f;

        // Builds a fresh paint and leaves the cached field untouched.
        Paint paint = createPaint(null, fontW, 0x31);

        try {
            Paint.FontMetrics fm = paint.getFontMetrics();

            // Truncates and adds no margin, so the width is 1 or 2 below the rendered width: 40.2
            // gives 40 here but 42 there.
            int w = (int) paint.measureText(text);
            int h = (int) (fm.descent - fm.ascent);
            int numArray[] = {w, h};
            return numArray;

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * The line height comes from p's metrics alone.
     */
    public static float textHeight(Paint p, int fontSize) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    // alignment: 0x31 left, 0x32 right, 0x33 center; anything else falls back to left
    private static Paint createPaint(String fontName, float fontSize, int alignment) {
        TextPaint paint = new TextPaint();
        paint.setColor(Color.WHITE);//文字颜色
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);//抗锯齿
        paint.setFilterBitmap(true);//过滤图片
        paint.setTypeface(Typeface.DEFAULT);

        switch (alignment) {
            case 0x31:
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case 0x32:
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            case 0x33:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
            default:
                paint.setTextAlign(Paint.Align.LEFT);
                break;
        }

        return paint;
    }

    /**
     * Returns the raw float width with no rounding or margin.
     */
    public static float getFontlength(Paint paint, String vstr) {
        return paint.measureText(vstr);
    }

}
