/*
 * Loads an image from the app's assets and asks the decoder for 32-bit ARGB pixels.
 */
package com.jalbemex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * 读取 assets 中的图片（ARGB_8888），失败时返回 null
     */
    public static Bitmap loadBitmapFromAsset(Context context, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // try-with-resources closes the stream on every path; an IOException from opening or
        // closing gives null, and so does a stream that decodeStream cannot decode.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
