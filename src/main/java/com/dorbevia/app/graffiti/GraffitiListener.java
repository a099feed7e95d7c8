/*
 * Callbacks for drawing events: ready, saved with the image and eraser bitmaps, errors, item
 * selection with a double-tap flag, and item creation at a point.
 */
package com.dorbevia.app.graffiti;

import android.graphics.Bitmap;

public interface GraffitiListener {

    public void onReady();

    public void onSaved(Bitmap bitmap, Bitmap bitmapEraser);

    public void onError(int code, String msg);

    public void onSelectedItem(GraffitiSelectableItem selectableItem, boolean isDoubleTap);

    public void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y);
}
