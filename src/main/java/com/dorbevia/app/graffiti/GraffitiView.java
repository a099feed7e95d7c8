/*
 * Custom view that letterboxes a decoded photo and records drawings over it in image-pixel
 * coordinates. Each touch is converted from screen to image space, then routed by the current pen.
 * The hand pen adds Stroke paths, while the text pen selects, drags or requests new labels through
 * the listener. Strokes and labels share one ordered list, which sets the drawing order, undo
 * order (last added first) and hit-testing order (topmost first). save() replays that list onto a
 * copy of the photo at full resolution.
 */
package com.dorbevia.app.graffiti;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 在照片上涂鸦：手绘画笔、可选中移动的文字，可撤销
 */
@SuppressLint("ViewConstructor")
public class GraffitiView extends View {

    public enum Pen {
        /** 手绘 */
        HAND,
        /** 文字 */
        TEXT
    }

    /** 手绘的一笔 */
    private static class Stroke implements Undoable {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Milliseconds allowed between two tap-ups on the same selected label for the second tap to
     * count as a double tap.
     */
    private static final long DOUBLE_TAP_TIMEOUT = 300;

    private final GraffitiListener listener;
    private final Bitmap bitmap;
    /**
     * Strokes and text labels in creation order; later entries draw on top.
     */
    private final List<Undoable> items = new ArrayList<>();
    private Pen pen = Pen.HAND;
    private float paintSize;
    private int color = Color.RED;
    /**
     * The stroke being drawn between ACTION_DOWN and ACTION_UP; null the rest of the time.
     */
    private Stroke current;
    /**
     * selected lasts across gestures, while touched is the label found under the latest
     * ACTION_DOWN, or null.
     */
    private GraffitiSelectableItem selected;
    private GraffitiSelectableItem touched;
    private float downX, downY;
    private boolean moved;
    private long lastTapTime;
    /**
     * Screen-to-image mapping set in onSizeChanged: a screen point equals the image point times
     * scale, plus the offset.
     */
    private float scale = 1, offsetX, offsetY;
    /**
     * Becomes true at the first non-zero size. Touches are ignored until then because scale and
     * offset are not yet valid.
     */
    private boolean ready;

    public GraffitiView(Context context, String imagePath, float paintSize, GraffitiListener listener) {
        super(context);
        this.listener = listener;
        this.paintSize = paintSize;
        // decodeFile returns null for an unreadable path. The error is posted so the listener is
        // called later on the UI thread rather than from inside the constructor.
        bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            post(() -> listener.onError(-1, "图片不存在"));
        }
    }

    /**
     * Switching pens drops any selection, so delete and drag never act on a label chosen under
     * another pen.
     */
    public void setPen(Pen pen) {
        this.pen = pen;
        selected = null;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void addSelectableItem(GraffitiSelectableItem item) {
        items.add(item);
        invalidate();
    }

    public void removeSelectedItem() {
        // When selected is null, ArrayList.remove(null) finds no null entry and the list is left
        // unchanged.
        items.remove(selected);
        selected = null;
        invalidate();
    }

    /** 撤销最后一笔或最后一个文字 */
    public void undo() {
        if (!items.isEmpty()) {
            // If the removed entry was the selected label, the selection is cleared so the label
            // cannot be dragged or deleted afterwards.
            if (items.remove(items.size() - 1) == selected) {
                selected = null;
            }
            invalidate();
        }
    }

    /** 把涂鸦画到照片上，交给 onSaved */
    public void save() {
        // Draws on a mutable ARGB_8888 copy, so the displayed bitmap stays unchanged. Items are
        // already in image pixels, so no scale or offset is applied and the result keeps the
        // photo's full resolution.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawItems(new Canvas(result));
        listener.onSaved(result, bitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // Fits the whole image and centres it. Example: a 1080x1920 view with a 4000x3000 image
        // gives scale = min(0.27, 0.64) = 0.27, offsetX = 0 and offsetY = (1920 - 810) / 2 = 555.
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        offsetX = (w - bitmap.getWidth() * scale) / 2;
        offsetY = (h - bitmap.getHeight() * scale) / 2;
        // onReady fires only once; later size changes only recompute the mapping.
        if (!ready) {
            ready = true;
            listener.onReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // Translating and then scaling maps an image point p to p*scale + offset, which is the
        // inverse of the conversion in onTouchEvent.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawItems(canvas);
        canvas.restore();
    }

    /**
     * Any item that is not a Stroke is cast to GraffitiSelectableItem, so these two are the only
     * Undoable kinds this loop handles.
     */
    private void drawItems(Canvas canvas) {
        for (Undoable item : items) {
            if (item instanceof Stroke) {
                canvas.drawPath(((Stroke) item).path, ((Stroke) item).paint);
            } else {
                ((GraffitiSelectableItem) item).draw(canvas);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ready) {
            return false;
        }
        // 屏幕坐标转为图片坐标
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        if (pen == Pen.HAND) {
            touchHand(event.getAction(), x, y);
        } else {
            touchText(event.getAction(), x, y);
        }
        // Redraws after every event. Returning true, including for ACTION_DOWN, keeps the rest of
        // the gesture coming to this view.
        invalidate();
        return true;
    }

    /**
     * Each press starts a new Stroke with the current colour and size and appends it at once, so
     * it shows while being drawn. The width is in image pixels, so on screen it appears multiplied
     * by scale.
     */
    private void touchHand(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            current = new Stroke();
            current.paint.setStyle(Paint.Style.STROKE);
            current.paint.setStrokeCap(Paint.Cap.ROUND);
            current.paint.setStrokeJoin(Paint.Join.ROUND);
            current.paint.setStrokeWidth(paintSize);
            current.paint.setColor(color);
            current.path.moveTo(x, y);
            items.add(current);
        } else if (current != null && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            current.path.lineTo(x, y);
            if (action == MotionEvent.ACTION_UP) {
                current = null;
            }
        }
    }

    /**
     * Only touches that stay still count as taps. A tap on a label selects it, a tap on empty
     * space first clears any selection, and a tap with nothing selected asks the listener to
     * create text. A drag moves only a label that was already selected.
     */
    private void touchText(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
            moved = false;
            touched = findItem(x, y);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The image-space distance is multiplied by scale, so the threshold is 10 screen
            // pixels at any zoom. For example, at scale 0.5 a 24-pixel image move is 12 screen
            // pixels, which counts as moved. Once set, the flag stays true for the rest of the
            // gesture.
            moved |= Math.hypot(x - downX, y - downY) * scale > 10;
            // Pressing an unselected label and dragging does nothing. moveTo places the label's
            // baseline origin at the finger.
            if (moved && touched != null && touched == selected) {
                selected.moveTo(x, y);
            }
        } else if (action == MotionEvent.ACTION_UP && !moved) {
            long now = System.currentTimeMillis();
            if (touched != null) {
                // A double tap needs two taps on the same already-selected label within 300 ms.
                // lastTapTime is updated on every tap, including deselect and create taps.
                boolean isDoubleTap = touched == selected && now - lastTapTime < DOUBLE_TAP_TIMEOUT;
                selected = touched;
                listener.onSelectedItem(selected, isDoubleTap);
            } else if (selected != null) {
                selected = null;
            } else {
                listener.onCreateSelectableItem(pen, x, y);
            }
            lastTapTime = now;
        }
    }

    /**
     * Searches from the end so the topmost, last-drawn label wins when labels overlap; strokes are
     * skipped.
     */
    private GraffitiSelectableItem findItem(float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Undoable item = items.get(i);
            if (item instanceof GraffitiSelectableItem && ((GraffitiSelectableItem) item).contains(x, y)) {
                return (GraffitiSelectableItem) item;
            }
        }
        return null;
    }
}
