/*
 * Shrinks a bitmap by a factor taken from the screen density and returns a new, filtered copy of
 * the whole image.
 */
package com.jalbemex.frm.nmap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

/**
 * 图片处理
 */
public class ImageUtil {
    /**
     * 根据不同dpi缩放bitmap
     */
    public static Bitmap scale(Context context, Bitmap orgBitmap) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = orgBitmap.getWidth();
        int height = orgBitmap.getHeight();
        // Density 1 gives 0.5 and density 3 gives 1.0; higher densities are capped at 1, so the
        // bitmap is never enlarged.
        float scale = dm.density <= 1? dm.density/2 : dm.density/3;
        if(scale>1.0f){
            scale=1.0f;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(orgBitmap, 0, 0, width, height, matrix, true);
    }
}
