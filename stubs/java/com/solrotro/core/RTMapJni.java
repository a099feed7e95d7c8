/*
 * Stand-in for the renderer engine behind librtmap-lib (a 3D indoor-map renderer that cannot be
 * had here). It keeps what the engine keeps: the camera (zoom level 0..10, rotation, pitch,
 * look-at), the loaded floor's models read from the scene file the map download stored (the JSON
 * written by the map-server stand-in), and overlays by handle (labels, lines, enclosures). It
 * answers screen<->map conversion from its camera, picking, point-in-enclosure/polygon, floor bounds
 * and models. After a scene load and after each camera or overlay change it reports what a render
 * reports (onMapLoading(100), onAfterRender(state)) through the callback, on the main thread.
 * It draws nothing. The callback object comes from the native init() of the stand-in library.
 */
package com.solrotro.core;

import android.os.Handler;
import android.os.Looper;

import com.solrotro.core.callback.RTMapAdpterCallBack;
import com.solrotro.core.define.RTMapEnclosure;
import com.solrotro.core.define.RTMapModel;
import com.solrotro.core.define.RTMapPointF;
import com.solrotro.core.define.RTMapRectF;
import com.solrotro.core.define.RTMapState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class RTMapJni {
    private static final Map<Long, Object> CALLBACKS = new ConcurrentHashMap<>();
    private static final Map<Long, Engine> ENGINES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);
    /** Each zoom level shows 1.4 times closer than the one below. */
    private static final double ZOOM_STEP = 1.4;

    /** Called by the native init() of RTMapAdpterCallBack with its handle. */
    public static void registerCallback(long handle, Object callback) {
        CALLBACKS.put(handle, callback);
    }

    private static class Overlay {
        int type;
        float x, y, z, radius, width, rotate, scale = 1;
        RTMapPointF[] coords;
        float[] color;
    }

    private static class Engine {
        RTMapAdpterCallBack callback;
        int width, height;
        float zoomLevel, rotate, pitch;
        float lookAtX, lookAtY;
        RTMapModel[] models = new RTMapModel[0];
        RTMapRectF bound = new RTMapRectF(new RTMapPointF(), new RTMapPointF());
        final Map<Long, Overlay> labels = new ConcurrentHashMap<>();
        final Map<Long, Overlay> lines = new ConcurrentHashMap<>();
        final Map<Long, Overlay> enclosures = new ConcurrentHashMap<>();
        final Map<Integer, Boolean> gestures = new ConcurrentHashMap<>();
        boolean framePending;
        final Handler main = new Handler(Looper.getMainLooper());
    }

    public long getMapInstance() {
        return 0;
    }

    public void initMap(RTMapAdpterCallBack callBack) {
    }

    private static Engine engine(long e) {
        Engine engine = ENGINES.get(e);
        if (engine == null) {
            throw new IllegalStateException("no map engine " + e);
        }
        return engine;
    }

    /** Schedules one "frame": what a render reports after a change. */
    private static void frame(final Engine engine) {
        synchronized (engine) {
            if (engine.framePending || engine.callback == null) {
                return;
            }
            engine.framePending = true;
        }
        engine.main.post(() -> {
            synchronized (engine) {
                engine.framePending = false;
            }
            if (ENGINES.containsValue(engine)) {
                engine.callback.requestMapRender();
                engine.callback.onAfterRender(state(engine));
            }
        });
    }

    /** The look-at point is reported with y negated, the engine's convention that the gesture recognizer reads. */
    private static RTMapState state(Engine engine) {
        return new RTMapState(engine.rotate, engine.pitch, 1f / pixelsPerMeter(engine), 0,
                new RTMapPointF(engine.lookAtX, engine.lookAtY, 100), new RTMapPointF(engine.lookAtX, -engine.lookAtY));
    }

    private static int viewWidth(Engine engine) {
        return engine.width > 0 ? engine.width : Math.max(1, engine.callback.mMapView.getWidth());
    }

    private static int viewHeight(Engine engine) {
        return engine.height > 0 ? engine.height : Math.max(1, engine.callback.mMapView.getHeight());
    }

    /** Zoom level 0 fits the floor into the view. */
    private static float pixelsPerMeter(Engine engine) {
        float w = Math.max(1, engine.bound.rightBottom.x - engine.bound.leftTop.x);
        float h = Math.max(1, engine.bound.rightBottom.y - engine.bound.leftTop.y);
        float fit = Math.min(viewWidth(engine) / w, viewHeight(engine) / h);
        return (float) (fit * Math.pow(ZOOM_STEP, engine.zoomLevel));
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    // ---- engine life ----

    protected long nativeCreateMapEngine() {
        long e = NEXT.getAndIncrement();
        ENGINES.put(e, new Engine());
        return e;
    }

    protected void nativeInit(long e, String path, int w, int h, float density, long callbackHandle) {
        Engine engine = engine(e);
        engine.callback = (RTMapAdpterCallBack) CALLBACKS.get(callbackHandle);
        engine.width = w;
        engine.height = h;
    }

    protected void nativeDrawMapFrame(long e) {
    }

    protected void nativeResizeMapFrame(long e, int x, int y, int w, int h) {
        Engine engine = engine(e);
        engine.width = w;
        engine.height = h;
        frame(engine);
    }

    protected void nativeDestoryMapEngine(long e) {
        ENGINES.remove(e);
    }

    // ---- scene ----

    protected boolean nativeLoadScene(long e, String path) {
        Engine engine = engine(e);
        try {
            JSONObject scene = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()),
                    StandardCharsets.UTF_8));
            String floor = scene.getString("floor");
            JSONArray b = scene.getJSONArray("bounds");
            RTMapPointF lt = new RTMapPointF((float) b.getDouble(0), (float) b.getDouble(1));
            RTMapPointF rb = new RTMapPointF((float) b.getDouble(2), (float) b.getDouble(3));
            List<RTMapModel> models = new ArrayList<>();
            // the floor itself, style 8
            models.add(new RTMapModel("地面", floor, "", 0, 8, 0, new RTMapPointF[]{lt,
                    new RTMapPointF(rb.x, lt.y), rb, new RTMapPointF(lt.x, rb.y)},
                    new RTMapPointF((lt.x + rb.x) / 2, (lt.y + rb.y) / 2), null));
            JSONArray array = scene.getJSONArray("models");
            for (int i = 0; i < array.length(); i++) {
                JSONObject m = array.getJSONObject(i);
                JSONArray polygon = m.getJSONArray("polygon");
                RTMapPointF[] coords = new RTMapPointF[polygon.length()];
                for (int k = 0; k < coords.length; k++) {
                    coords[k] = new RTMapPointF((float) polygon.getJSONArray(k).getDouble(0),
                            (float) polygon.getJSONArray(k).getDouble(1));
                }
                models.add(new RTMapModel(m.getString("name"), floor, m.optString("category"), m.getInt("poi_no"),
                        0, 3, coords, new RTMapPointF((float) m.getDouble("x"), (float) m.getDouble("y")), null));
            }
            synchronized (engine) {
                engine.models = models.toArray(new RTMapModel[0]);
                engine.bound = new RTMapRectF(lt, rb);
                engine.lookAtX = (lt.x + rb.x) / 2;
                engine.lookAtY = (lt.y + rb.y) / 2;
                engine.zoomLevel = 0;
            }
        } catch (Exception ex) {
            return false;
        }
        engine.main.post(() -> engine.callback.onMapLoading(100));
        frame(engine);
        return true;
    }

    protected boolean nativeLoadSceneFromJson(long e, String path) {
        return nativeLoadScene(e, path);
    }

    protected boolean nativeLoadStyle(long e, String path) {
        return new File(path).exists();
    }

    protected int nativeGetSceneDataVersion(long e, String path) {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8))
                    .getInt("version");
        } catch (Exception ex) {
            return -1;
        }
    }

    protected RTMapModel[] nativeGetModels(long e) {
        return engine(e).models.clone();
    }

    protected RTMapRectF nativeFloorBound(long e) {
        RTMapRectF b = engine(e).bound;
        return new RTMapRectF(new RTMapPointF(b.leftTop.x, b.leftTop.y), new RTMapPointF(b.rightBottom.x, b.rightBottom.y));
    }

    protected float nativeBuildingTowardsAngle(long e) {
        return 0;
    }

    // ---- overlays ----

    private static long add(Engine engine, Map<Long, Overlay> overlays, Overlay overlay) {
        long ptr = NEXT.getAndIncrement();
        overlays.put(ptr, overlay);
        frame(engine);
        return ptr;
    }

    private static void remove(Engine engine, Map<Long, Overlay> overlays, long ptr) {
        if (ptr == 0) {
            overlays.clear();
        } else {
            overlays.remove(ptr);
        }
        frame(engine);
    }

    protected long nativeAddOverlayLabel(long e, String key, byte[] pixels, int w, int h, byte[] selPixels,
                                         int selW, int selH, RTMapPointF pos, RTMapPointF anchor, RTMapPointF selAnchor) {
        Overlay label = new Overlay();
        label.x = pos.x;
        label.y = pos.y;
        label.z = pos.z;
        return add(engine(e), engine(e).labels, label);
    }

    protected void nativeRemoveOverlayLabel(long e, long ptr) {
        remove(engine(e), engine(e).labels, ptr);
    }

    protected void nativeSetOverlayLabelImage(long e, long ptr, String key, byte[] pixels, int w, int h,
                                              float ax, float ay, int ms) {
        frame(engine(e));
    }

    protected void nativeSetOverlayLabelPosition(long e, long ptr, float x, float y, float z, int ms) {
        Overlay label = engine(e).labels.get(ptr);
        if (label != null) {
            label.x = x;
            label.y = y;
            label.z = z;
        }
        frame(engine(e));
    }

    protected void nativeSetOverlayLabelRotate(long e, long ptr, float deg, int ms) {
        Overlay label = engine(e).labels.get(ptr);
        if (label != null) {
            label.rotate = deg;
        }
        frame(engine(e));
    }

    protected void nativeSetOverlayLabelScale(long e, long ptr, float scale, int ms) {
        Overlay label = engine(e).labels.get(ptr);
        if (label != null) {
            label.scale = scale;
        }
        frame(engine(e));
    }

    protected long nativeAddOverlayLine(long e, RTMapPointF[] coords, int type, float width,
                                        float r, float g, float b, float a) {
        Overlay line = new Overlay();
        line.coords = coords;
        line.type = type;
        line.width = width;
        line.color = new float[]{r, g, b, a};
        return add(engine(e), engine(e).lines, line);
    }

    protected void nativeRemoveOverlayLine(long e, long ptr, int type) {
        remove(engine(e), engine(e).lines, ptr);
    }

    protected void nativeSetOverlayLineColor(long e, long ptr, int type, float r, float g, float b, float a) {
        Overlay line = engine(e).lines.get(ptr);
        if (line != null) {
            line.color = new float[]{r, g, b, a};
        }
        frame(engine(e));
    }

    protected void nativeSetOverlayLineSegmentStyle(long e, long ptr, int type, int newType, int from, int to) {
        frame(engine(e));
    }

    protected long nativeAddOverlayEnclosure(long e, int type, RTMapPointF center, float radius, RTMapPointF[] coords,
                                             float r, float g, float b, float a,
                                             float br, float bg, float bb, float ba, float borderWidth) {
        Overlay enclosure = new Overlay();
        enclosure.type = type;
        enclosure.x = center == null ? 0 : center.x;
        enclosure.y = center == null ? 0 : center.y;
        enclosure.radius = radius;
        enclosure.coords = coords;
        enclosure.width = borderWidth;
        enclosure.color = new float[]{r, g, b, a, br, bg, bb, ba};
        return add(engine(e), engine(e).enclosures, enclosure);
    }

    protected void nativeRemoveOverlayEnclosure(long e, long ptr) {
        remove(engine(e), engine(e).enclosures, ptr);
    }

    protected void nativeSetOverlayEnclosureColor(long e, long ptr, float r, float g, float b, float a,
                                                  float br, float bg, float bb, float ba) {
        Overlay enclosure = engine(e).enclosures.get(ptr);
        if (enclosure != null) {
            enclosure.color = new float[]{r, g, b, a, br, bg, bb, ba};
        }
        frame(engine(e));
    }

    protected boolean nativeIsPointInEnclosure(long e, float x, float y, long ptr) {
        Overlay enclosure = engine(e).enclosures.get(ptr);
        if (enclosure == null) {
            return false;
        }
        if (enclosure.type == RTMapEnclosure.CIRCLE_ENCLOSURE) {
            return Math.hypot(x - enclosure.x, y - enclosure.y) <= enclosure.radius;
        }
        return inPolygon(x, y, enclosure.coords);
    }

    protected boolean nativeIsPointInPolygon(long e, float x, float y, RTMapPointF[] polygon) {
        return inPolygon(x, y, polygon);
    }

    private static boolean inPolygon(float x, float y, RTMapPointF[] polygon) {
        boolean inside = false;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            RTMapPointF a = polygon[i];
            RTMapPointF b = polygon[j];
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    // ---- options and gestures ----

    protected void nativeShowLabelsAllow(long e, boolean show) {
        frame(engine(e));
    }

    protected void nativeShowLabelsIconFirst(long e, boolean iconFirst) {
        frame(engine(e));
    }

    protected void nativeMapLockRotate(long e) {
        engine(e).gestures.put(2, false);
    }

    protected void nativeMapLockPitch(long e) {
        engine(e).gestures.put(4, false);
    }

    protected void nativeMapUnlockRotate(long e) {
        engine(e).gestures.put(2, true);
    }

    protected void nativeMapUnlockPitch(long e) {
        engine(e).gestures.put(4, true);
    }

    protected boolean nativeGetGestureEnable(long e, int type) {
        return engine(e).gestures.getOrDefault(type, true);
    }

    protected void nativeSetGestureEnable(long e, int type, boolean enable) {
        engine(e).gestures.put(type, enable);
    }

    protected void nativeSetPickupEnable(long e, boolean enable, boolean animation) {
        engine(e).gestures.put(5, enable);
    }

    protected void nativeSetRotateEnable(long e, boolean enable) {
        engine(e).gestures.put(2, enable);
    }

    protected void nativeSetPitchEnable(long e, boolean enable) {
        engine(e).gestures.put(4, enable);
    }

    protected void nativeSetZoomEnable(long e, boolean enable) {
        engine(e).gestures.put(3, enable);
    }

    protected void nativeSetMoveEnable(long e, boolean enable) {
        engine(e).gestures.put(1, enable);
    }

    // ---- camera ----

    protected void nativeRotate(long e, float cx, float cy, float delta, int ms) {
        engine(e).rotate = (engine(e).rotate + delta) % 360;
        frame(engine(e));
    }

    protected void nativeRotateTo(long e, float cx, float cy, float angle, int ms) {
        engine(e).rotate = angle % 360;
        frame(engine(e));
    }

    protected void nativePitch(long e, float delta, int ms) {
        engine(e).pitch = clamp(engine(e).pitch + delta, 0, 60);
        frame(engine(e));
    }

    protected void nativePitchTo(long e, float angle, int ms) {
        engine(e).pitch = clamp(angle, 0, 60);
        frame(engine(e));
    }

    /** A scale below 1 brings the map closer. */
    protected void nativeZoom(long e, float scale, int ms) {
        Engine engine = engine(e);
        engine.zoomLevel = clamp(engine.zoomLevel - (float) (Math.log(scale) / Math.log(ZOOM_STEP)), 0, 10);
        frame(engine);
    }

    protected void nativeSetZoomLevel(long e, float level, int ms) {
        engine(e).zoomLevel = clamp(level, 0, 10);
        frame(engine(e));
    }

    protected float nativeZoomLevel(long e) {
        return engine(e).zoomLevel;
    }

    protected void nativeMove(long e, float dx, float dy, float dz, int ms) {
        engine(e).lookAtX += dx;
        engine(e).lookAtY += dy;
        frame(engine(e));
    }

    protected void nativeMoveToXY(long e, float x, float y, int ms) {
        engine(e).lookAtX = x;
        engine(e).lookAtY = y;
        frame(engine(e));
    }

    protected void nativeMoveToXYZ(long e, float x, float y, float z, int ms) {
        nativeMoveToXY(e, x, y, ms);
    }

    protected void nativeOverallView(long e) {
        Engine engine = engine(e);
        engine.zoomLevel = 0;
        engine.rotate = 0;
        engine.lookAtX = (engine.bound.leftTop.x + engine.bound.rightBottom.x) / 2;
        engine.lookAtY = (engine.bound.leftTop.y + engine.bound.rightBottom.y) / 2;
        frame(engine);
    }

    /** Shows the points inside the screen rectangle. */
    protected void nativeOverallViewMapPointsInScreenRect(long e, RTMapPointF[] points, float x, float y,
                                                          float w, float h, int ms) {
        Engine engine = engine(e);
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (RTMapPointF p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        engine.rotate = 0;
        engine.zoomLevel = 0;
        float need = Math.min(w / Math.max(1, maxX - minX), h / Math.max(1, maxY - minY));
        engine.zoomLevel = clamp((float) (Math.log(need / pixelsPerMeter(engine)) / Math.log(ZOOM_STEP)), 0, 10);
        float ppm = pixelsPerMeter(engine);
        // the points' centre sits at the rectangle's centre
        engine.lookAtX = (minX + maxX) / 2 - (x + w / 2 - viewWidth(engine) / 2f) / ppm;
        engine.lookAtY = (minY + maxY) / 2 - (y + h / 2 - viewHeight(engine) / 2f) / ppm;
        frame(engine);
    }

    protected void nativeTranslationFly(long e, float dx, float dy, float dz, float speed) {
        Engine engine = engine(e);
        float ppm = pixelsPerMeter(engine);
        engine.lookAtX -= dx / ppm;
        engine.lookAtY += dy / ppm;
        frame(engine);
    }

    protected void nativeStopTranslationFly(long e) {
    }

    protected RTMapState nativeMapState(long e) {
        return state(engine(e));
    }

    protected RTMapPointF nativeConvertScreenToMap(long e, float sx, float sy) {
        Engine engine = engine(e);
        float ppm = pixelsPerMeter(engine);
        double dx = (sx - viewWidth(engine) / 2.0) / ppm;
        double dy = (sy - viewHeight(engine) / 2.0) / ppm;
        double rad = Math.toRadians(-engine.rotate);
        return new RTMapPointF((float) (engine.lookAtX + dx * Math.cos(rad) - dy * Math.sin(rad)),
                (float) (engine.lookAtY + dx * Math.sin(rad) + dy * Math.cos(rad)));
    }

    protected RTMapPointF nativeConvertMapToScreen(long e, float x, float y, float z) {
        Engine engine = engine(e);
        float ppm = pixelsPerMeter(engine);
        double rad = Math.toRadians(engine.rotate);
        double dx = x - engine.lookAtX;
        double dy = y - engine.lookAtY;
        return new RTMapPointF((float) (viewWidth(engine) / 2.0 + (dx * Math.cos(rad) - dy * Math.sin(rad)) * ppm),
                (float) (viewHeight(engine) / 2.0 + (dx * Math.sin(rad) + dy * Math.cos(rad)) * ppm));
    }

    /** The model under the screen point (a POI before the floor), reported to onPickup too. */
    protected RTMapModel nativePickup(long e, float sx, float sy) {
        Engine engine = engine(e);
        RTMapPointF p = nativeConvertScreenToMap(e, sx, sy);
        RTMapModel picked = null;
        for (RTMapModel m : engine.models) {
            if (inPolygon(p.x, p.y, m.mCoords) && (picked == null || picked.mStyle == 8)) {
                picked = m;
            }
        }
        if (picked == null) {
            return null;
        }
        final RTMapModel model = new RTMapModel(picked.mName, picked.mFloor, picked.mCategory, picked.mPoiID,
                picked.mStyle, picked.mWallHeight, picked.mCoords, picked.mCenter, p);
        engine.main.post(() -> engine.callback.onPickup(model));
        return model;
    }
}
