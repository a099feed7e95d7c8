/*
 * Shows an indoor map by hosting an engine view (rtMapView) together with logo, scale and compass
 * overlays, plus user-added AirView bubbles that are pinned to map points. Engine events arrive
 * through the bridge callback set in initView; load progress, load completion and status changes
 * are posted to MapMessageHandler, which calls the dispatch methods that fan out to the callbacks
 * held in MapCallBackInfo. A position passed to setMyCurrentLocation goes to RegionLayer and
 * RouteLayer, and their listeners set currentLocation and place, move or swap the single location
 * marker label. Filtered accelerometer and magnetometer readings set targetAngle, and
 * rotateRunnable repeatedly eases currentAngle toward it, turning the map in compass mode or the
 * marker otherwise. The POI queries scan the engine's models and return empty results until
 * loadOver is set. loadMap resets that flag and hands the build and floor to MapLoader.
 */
package com.jalbemex.frm.nmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.FloatRange;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.jalbemex.common.model.BuildingInfo;
import com.jalbemex.common.model.Fence;
import com.jalbemex.common.model.Floor;
import com.jalbemex.common.model.POI;
import com.jalbemex.common.model.POIExt;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.common.model.RMLocationMode;
import com.jalbemex.common.utils.RMStringUtils;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.CateInfo;
import com.jalbemex.core.model.Location;
import com.jalbemex.core.model.RMBuildDetail;
import com.jalbemex.core.model.RMCateList;
import com.jalbemex.core.model.RMFloorDetail;
import com.jalbemex.core.model.RMGeoFences;
import com.jalbemex.core.model.RMPOIExts;
import com.jalbemex.core.model.RMPOIs;
import com.jalbemex.core.utils.BitmapUtils;
import com.jalbemex.core.utils.RMathUtils;
import com.jalbemex.core.utils.Utils;
import com.jalbemex.core.view.AirView;
import com.jalbemex.frm.nmap.entry.Marker;
import com.jalbemex.frm.nmap.entry.Path;
import com.jalbemex.frm.nmap.entry.Region;
import com.jalbemex.frm.nmap.ifs.OnInfoFetchedCallBack;
import com.jalbemex.frm.nmap.ifs.OnMapLoadCallBack;
import com.jalbemex.frm.nmap.ifs.OnMapModeChangedCallBack;
import com.jalbemex.frm.nmap.ifs.OnMapStatusChangedCallBack;
import com.jalbemex.frm.nmap.ifs.OnMapTouchCallBack;
import com.jalbemex.frm.nmap.ifs.OnPoiSelectedCallBack;
import com.jalbemex.frm.nmap.listener.FenceListener;
import com.jalbemex.frm.nmap.listener.LocationListener;
import com.jalbemex.frm.nmap.listener.MapReadyCallback;
import com.jalbemex.frm.nmap.listener.MapStateListener;
import com.jalbemex.frm.nmap.stats.AppCloseEntity;
import com.jalbemex.frm.nmap.stats.AppOpenEntity;
import com.jalbemex.frm.nmap.view.CompassView;
import com.jalbemex.frm.nmap.view.LayoutPosition;
import com.jalbemex.frm.nmap.view.LogoView;
import com.jalbemex.frm.nmap.view.ScaleView;
import com.jalbemex.net.RMBuildDetailUtil;
import com.jalbemex.net.RMBuildPoiCateUtil;
import com.jalbemex.net.RMFloorDetailUtil;
import com.jalbemex.net.RMGeoFenceUtil;
import com.jalbemex.net.RMSearchCatePoiUtil;
import com.jalbemex.net.RMSearchPoiUtil;
import com.jalbemex.net.ifs.OnGeoFencesFetchedListener;
import com.jalbemex.net.ifs.OnSearchPOIExtListener;
import com.jalbemex.net.ifs.OnSearchPoiListener;
import com.jalbemex.net.statistics.RMStatistics;
import com.solrotro.core.RTMapView;
import com.solrotro.core.bridge.OnBrigdeCallBack;
import com.solrotro.core.define.RTMapLabel;
import com.solrotro.core.define.RTMapModel;
import com.solrotro.core.define.RTMapPointF;
import com.solrotro.core.define.RTMapRectF;
import com.solrotro.core.define.RTMapState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 专门用来显示地图的视图
 * <p>
 * .setScaleColor(颜色)
 * </p>
 * <p>
 * .setScalePosition(位置)
 * </p>
 * <p>
 * .setPitchable(是否可倾斜)
 * </p>
 * <p>
 * .setMoveable(是否可移动)
 * </p>
 * <p>
 * .setRotateable(是否可旋转)
 * </p>
 * <p>
 * .setLabelPriorityHigh(标签优先)
 * </p>
 * <p>
 * .setZoomable(是否可缩放)
 * </p>
 * <p>
 * .setShowLabel(是否文字标注和名称标注)
 * </p>
 * <p>
 * .setUpdateMap(是否更新地图)
 * </p>
 * <p>
 * .setDiySkin(皮肤文件)
 * </p>
 * <p>
 * .setCompassIcon(指南针图标)
 * </p>
 * <p>
 * .setCompassPosition(指南针位置)
 * </p>
 * <p>
 * .setShowLocMarker(是否显示用户当前位置)
 * </p>
 * <p>
 * .drawPath(绘制Path)
 * </p>
 * <p>
 * .removePath(移除Path)
 * </p>
 * <p>
 * .drawMarker(绘制Marker)
 * </p>
 * <p>
 * .removeMarker(移除Marker)
 * </p>
 * <p>
 * .resetLocationIcon(恢复默认定位图标)
 * </p>
 * <p>
 * .setLocationIcon(自定义定位图标)
 * </p>
 */
public class MapView extends ViewGroup {
    // 消息类型
    private static final int MSG_LAYOUT = -1;
    /**
     * Message codes for MapMessageHandler are all negative; MSG_LOAD_ERROR is package-visible,
     * unlike the others, and the handler reads its text from the "emsg" key of the message data.
     */
    private static final int MSG_LOAD_BEGIN = -2;
    private static final int MSG_LOAD_OVER = -3;
    private static final int MSG_LOAD_PROGRESS = -4;
    static final int MSG_LOAD_ERROR = -5;
    private static final int MSG_STATUS = -6;

    /**
     * Static, so one lock is shared by every MapView instance; it guards listener removal, loadMap
     * and setLoadOver.
     */
    private static final Object LOCK = new Object();
    /**
     * Last whole-number load percentage reported by the engine; onMapStatusChanged treats 100 as
     * load done, and setLoadOver puts it back to 0.
     */
    private final AtomicInteger loadProgress = new AtomicInteger(0);
    /**
     * Created on first use by getCallBackInfo; each dispatch method copies it into a local and
     * does nothing while it is still null.
     */
    private MapCallBackInfo callBackInfo;
    /**
     * Current building and floor ids; they are compared in loadMap and in the location listener,
     * passed to the network requests, and copied into every POI built by buildPoi.
     */
    String buildId, floor;
    private LogoView logoView;
    private ScaleView scaleView;
    private CompassView compassView;
    private RouteLayer routeLayer;
    private RegionLayer regionLayer;
    /**
     * Engine view that does the rendering; initView adds it first, so it sits beneath the overlays
     * and AirViews.
     */
    RTMapView rtMapView;
    private MapLoader mapLoader;
    private Handler messageHandler;
    /**
     * Map rotation in degrees, recomputed on every engine status change as the engine rotation
     * plus the building orientation; read by the compass click, the compass view and
     * rotateRunnable.
     */
    private float mapAngle;
    /**
     * Created on the thread that constructs the view, and it runs rotateRunnable on that thread's
     * looper.
     */
    private final Handler uiHandler = new Handler();

    /**
     * The enable flags start true and are mirrored into the engine or overlay views by their
     * setters; loadOver starts false and gates every model query.
     */
    private boolean moveable = true, pitchable = true, rotateable = true, zoomable = true, showLabel = true,
            showCompass = true, showLogo = true, showScale = true, showLocMarker = true, updateMap = true,
            loadOver = false;
    /**
     * The user position marker; at most one is held, and each replacement removes the old label
     * from the engine before dropping the reference.
     */
    private RTMapLabel locationMarker;
    private Location currentLocation;
    private Bitmap locationIcon, regionIcon;
    /**
     * Changed only through setLocationMode; COMPASS makes rotateRunnable turn the map, and any
     * mode other than NORMAL also recenters on currentLocation.
     */
    private int locationMode = RMLocationMode.NORMAL;
    /**
     * Angle applied, negated, to the location marker when the map itself is not being turned by
     * the compass.
     */
    private float labelRotation = 0;

    private Sensor accelerometer;
    private Sensor magnetometer;
    /**
     * Both in degrees within 0 to 360; targetAngle is written by the sensor listener, while
     * currentAngle moves toward it only inside rotateRunnable.
     */
    private float currentAngle;
    private float targetAngle;
    /**
     * Low-pass filters raw sensor vectors and turns them into a heading; with filterAlpha 0.97
     * each reading adds 3 percent, so from 0 a reading of 9.8 gives 0.294 after the first event.
     */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        float[] gravity = new float[3];
        float[] geomagnetic = new float[3];
        float[] orientation = new float[3];
        float[] rotationMatrix = new float[16];
        float filterAlpha = 0.97f;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Each event updates only the vector of its own sensor type; the heading below is
            // recomputed from both filtered vectors after every event.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    gravity[0] = filterAlpha * gravity[0] + (1 - filterAlpha)
                            * event.values[0];
                    gravity[1] = filterAlpha * gravity[1] + (1 - filterAlpha)
                            * event.values[1];
                    gravity[2] = filterAlpha * gravity[2] + (1 - filterAlpha)
                            * event.values[2];
                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagnetic[0] = filterAlpha * geomagnetic[0]
                            + (1 - filterAlpha) * event.values[0];
                    geomagnetic[1] = filterAlpha * geomagnetic[1]
                            + (1 - filterAlpha) * event.values[1];
                    geomagnetic[2] = filterAlpha * geomagnetic[2]
                            + (1 - filterAlpha) * event.values[2];
                    break;
            }

            // getRotationMatrix returns false when the vectors cannot give a matrix, for example
            // before the magnetic vector has built up; targetAngle then keeps its last value.
            boolean success = SensorManager.getRotationMatrix(rotationMatrix, null,
                    gravity, geomagnetic);
            if (!success) {
                return;
            }

            // orientation[0] is the azimuth in radians between -π and π, so the degrees run from
            // -180 to 180 before normalizing; -90 becomes 270.
            SensorManager.getOrientation(rotationMatrix, orientation);
            float azimuth = (float) Math.toDegrees(orientation[0]);
            targetAngle = normalizeAngle(azimuth);

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private SensorManager sensorManager = null;

    /**
     * Adding 720 before the remainder keeps results in 0 to 360 for inputs down to -720; -90 gives
     * 630 % 360 = 270 and 450 gives 90.
     */
    private float normalizeAngle(float f) {
        return (f + 720) % 360;
    }

    /**
     * Resets the heading target and caches the default accelerometer and magnetometer;
     * registerSensors needs these cached sensors.
     */
    private void initSensors(Context context) {

        targetAngle = 0;

        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    /**
     * Called on attach; listens at the UI delay rate and starts rotateRunnable after 20, which
     * then reposts itself every 50 until unregisterSensors removes it.
     */
    private void registerSensors() {
        if (sensorManager != null) {
            sensorManager.registerListener(sensorListener, accelerometer,
                    SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(sensorListener, magnetometer,
                    SensorManager.SENSOR_DELAY_UI);
        }

        if (uiHandler != null) {
            uiHandler.postDelayed(rotateRunnable, 20);
        }

    }

    /**
     * Called on detach; removing the posted runnable is what ends the self-reposting rotation
     * loop.
     */
    private void unregisterSensors() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
            sensorManager.unregisterListener(sensorListener, magnetometer);
        }
        uiHandler.removeCallbacks(rotateRunnable);
    }

    /**
     * Each tick eases the displayed heading toward the sensor heading along the shorter way round
     * the circle and applies it to the map or the marker.
     */
    private Runnable rotateRunnable = new Runnable() {

        AccelerateInterpolator interpolator = new AccelerateInterpolator();

        @Override
        public void run() {
            if (currentAngle != targetAngle) {
                float smooth = 0.0f;
                float to_delta = 0;
                // Picks the shorter signed turn: current 350 and target 10 give a difference of
                // -340, so the delta becomes 360 + 10 - 350 = 20 instead of turning back 340
                // degrees.
                if (targetAngle - currentAngle > 180) {
                    to_delta = targetAngle - 360 - currentAngle;
                } else if (targetAngle - currentAngle < -180) {
                    to_delta = 360 + targetAngle - currentAngle;
                } else {
                    to_delta = targetAngle - currentAngle;
                }

                // A remaining difference of 1 degree or less is not applied, so currentAngle stays
                // put and the next tick compares again.
                if (Math.abs(to_delta) > 1) {
                    float step;
                    if (to_delta > 0) {
                        step = 1;
                    } else {
                        step = -1;
                    }
                    // With step at ±1 the interpolator input is 0.3, and AccelerateInterpolator's
                    // default curve squares it to 0.09, so each tick covers 9 percent of the gap;
                    // a delta of 20 moves 1.8 degrees.
                    smooth = interpolator
                            .getInterpolation(Math.abs(step) > 1 ? 0.4f
                                    : 0.3f);
                    currentAngle = currentAngle + to_delta * smooth;

                    currentAngle = normalizeAngle(currentAngle);

                    // In compass mode the map is rotated so that its angle follows minus the
                    // heading; currentAngle 30 and mapAngle -10 give a rotate delta of -30 - (-10)
                    // = -20, and the marker stays unrotated.
                    if (locationMode == RMLocationMode.COMPASS) {
                        float angle = -1 * currentAngle;

                        float delta = angle - mapAngle;

                        delta = delta % 360;

                        rtMapView.rotate(delta, 50);
                        labelRotation = 0;
                    } else {
                        // Outside compass mode the map keeps its angle and only the marker turns,
                        // by the heading plus the map angle.
                        labelRotation = currentAngle + mapAngle;
                    }

                    // 将新地图的中心设为当前位置
                    if (locationMode != RMLocationMode.NORMAL
                            && currentLocation != null) {
                        // Recenters on the last accepted position whenever the heading moves,
                        // using the absolute y value, but only in modes other than NORMAL.
                        rtMapView.moveTo(currentLocation.getX(),Math.abs(currentLocation.getY()),150);
                    }

                    // 动态更新labelRotation
                    if (locationMarker != null) {
                        rtMapView.setOverlayLabelRotate(locationMarker, -labelRotation,100);
                    }
                }
            }
            // Reposts itself every 50 even when nothing changed, so the loop keeps running until
            // unregisterSensors removes it.
            uiHandler.postDelayed(rotateRunnable, 50);
        }
    };

    /**
     * Creates the holder on demand so that callbacks registered before any engine event are kept;
     * every setter below writes through this method.
     */
    MapCallBackInfo getCallBackInfo() {
        if (callBackInfo != null) {
            return callBackInfo;
        }
        callBackInfo = new MapCallBackInfo();
        return callBackInfo;
    }

    /**
     * @param callBack 地图加载状态回调
     * @hide
     */
    public void setOnMapLoadCallBack(OnMapLoadCallBack callBack) {
        // One load callback is held at a time; setting another replaces it, and load begin,
        // progress, over and error all go to it.
        getCallBackInfo().mapLoadCallBack = callBack;
    }

    /**
     * @param callBack 地图点击回调
     * @hide
     */
    public void setOnMapTouchCallBack(OnMapTouchCallBack callBack) {
        getCallBackInfo().mapTouchCallBack = callBack;
    }

    /**
     * @param callBack poi点选择回调
     * @hide
     */
    public void setOnPoiSelectedCallBack(OnPoiSelectedCallBack callBack) {
        getCallBackInfo().poiSelectedCallBack = callBack;
    }

    /**
     * @param callBack 模式变换回调
     * @hide
     */
    public void setOnMapModeChangedCallBack(OnMapModeChangedCallBack callBack) {
        getCallBackInfo().modeChangedCallBack = callBack;
    }

    /**
     * @param callBack 地图状态变化回调（倾斜角/滚动角/缩放比）
     * @hide
     */
    public void setOnMapStatusChangedCallBack(
            OnMapStatusChangedCallBack callBack) {
        getCallBackInfo().statusChangedCallBack = callBack;
    }

    /**
     * 地图楼层或位置改变监听器
     *
     * @param listener 监听器
     * @hide
     */
    public void addOnFloorChangedListener(MapStateListener listener) {
        // Listeners go into a LinkedList without a duplicate check, so a listener added twice
        // receives each floor, build and location event twice.
        getCallBackInfo().floorChangedListeners.add(listener);
    }

    /**
     * 移除地图或位置改变监听器
     *
     * @param listener 监听器
     * @hide
     */
    public void removeOnFloorChangedListener(MapStateListener listener) {
        // Holds the shared lock, matches by identity, and removes only the first match; the break
        // right after removal stops the for-each iterator from advancing over a list it just
        // modified, which would throw ConcurrentModificationException.
        synchronized (LOCK) {
            MapCallBackInfo cbi = callBackInfo;
            if (cbi == null || cbi.floorChangedListeners == null) {
                return;
            }
            for (MapStateListener l : cbi.floorChangedListeners) {
                if (l == listener) {
                    cbi.floorChangedListeners.remove(l);
                    break;
                }
            }
        }

    }

    /**
     * A NaN zoom scale from the engine is reported to the status callback as 0; roll and pitch are
     * passed unchanged.
     */
    private void dispatchMapStatus(float scale, float roll, float pitch) {
        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.statusChangedCallBack != null) {
            cbi.statusChangedCallBack
                    .onMapStatusChanged(Float.isNaN(scale) ? 0.0f : scale, roll,
                            pitch);
        }
    }

    /**
     * When no load callback is registered the event is only logged, and the same holds for
     * progress, load over and error.
     */
    private void dispatchLoadBegin() {
        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.mapLoadCallBack != null) {
            cbi.mapLoadCallBack.onMapLoadBegin();
        } else {
            Utils.Log.e("the callback is null");
        }
    }

    private void dispatchLoaded(float progress) {
        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.mapLoadCallBack != null) {
            cbi.mapLoadCallBack.onMapLoaded(progress);
        } else {
            Utils.Log.e("the callback is null");
        }
    }

    private void dispatchLoadOver() {
        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.mapLoadCallBack != null) {
            cbi.mapLoadCallBack.onMapLoadOver();
        } else {
            Utils.Log.e("the callback is null");
        }
    }

    private void dispatchLoadError(String error) {
        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.mapLoadCallBack != null) {
            cbi.mapLoadCallBack.onMapLoadError(error);
        } else {
            Utils.Log.e("the callback is null");
        }
    }

    /**
     * Called directly from the bridge callback once a load finishes, not through the message
     * handler; null entries in the list are skipped.
     */
    private void dispatchFloorChanged() {

        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.floorChangedListeners != null) {
            for (MapStateListener l : cbi.floorChangedListeners) {
                if (l != null) {
                    l.onFloorChanged();
                }
            }
        }
    }

    private void dispatchBuildChanged() {

        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.floorChangedListeners != null) {
            for (MapStateListener l : cbi.floorChangedListeners) {
                if (l != null) {
                    l.onBuildChanged();
                }
            }
        }
    }

    private void dispatchLocationChanged(Location location) {
        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.floorChangedListeners != null) {
            for (MapStateListener l : cbi.floorChangedListeners) {
                if (l != null) {
                    l.onLocationChanged(location);
                }
            }
        }
    }

    /**
     * Runs for every touch event before the children see it, so the callback observes gestures the
     * engine then consumes.
     */
    private void dispatchTouch(MotionEvent ev) {
        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.mapTouchCallBack != null) {
            cbi.mapTouchCallBack.OnMapTouch(ev);
        }
    }

    private void dispatchModeChanged() {
        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.modeChangedCallBack != null) {
            cbi.modeChangedCallBack.onMapModeChanged();
        }
    }

    /**
     * Reports the pick point as a Location; a model with an empty name or the ground name "地面" is
     * reported with a null POI, and every other model is turned into a POI by buildPoi.
     */
    private void handlePickUp(RTMapModel model) {
        MapCallBackInfo cbi = callBackInfo;
        if (cbi != null && cbi.poiSelectedCallBack != null) {
            Location location = new Location(model.getInterSection().x, model
                    .getInterSection().y);
            if (TextUtils.isEmpty(model.getName()) || model.getName().equals("地面")) {
                cbi.poiSelectedCallBack.onPoiSelected(null, location);
            } else {
                POI poi = buildPoi(model);
                cbi.poiSelectedCallBack.onPoiSelected(poi, location);
            }
        }
    }

    /**
     * The send methods route events through messageHandler so the dispatch methods run on the
     * looper of the thread that created this view.
     */
    private void sendLayoutMessage() {
        messageHandler.sendEmptyMessage(MSG_LAYOUT);
    }

    private void sendLoadOverMessage() {
        messageHandler.sendEmptyMessage(MSG_LOAD_OVER);
    }

    private void sendLoadBeginMessage() {
        messageHandler.sendEmptyMessage(MSG_LOAD_BEGIN);
    }

    /**
     * Progress travels in the message Bundle under "progress", which MSG_LOAD_PROGRESS handling
     * reads back with a default of 0.
     */
    private void sendProgressMessage(float progress) {
        Message msg = messageHandler.obtainMessage(MSG_LOAD_PROGRESS);
        Bundle b = new Bundle();
        b.putFloat("progress", progress);
        msg.setData(b);
        msg.sendToTarget();

    }

    /**
     * The three values travel under "scale", "roll" and "pitch"; the handler reads each with a
     * default of 0.
     */
    private void sendStatusMessage(float scale, float roll, float pitch) {
        Message msg = messageHandler.obtainMessage(MSG_STATUS);
        Bundle b = new Bundle();
        b.putFloat("scale", scale);
        b.putFloat("roll", roll);
        b.putFloat("pitch", pitch);
        msg.setData(b);
        msg.sendToTarget();
    }

    /**
     * 不建议直接调用
     *
     * @param context 上下文
     * @param attrs   属性集
     * @param style   主题
     * @hide
     */
    public MapView(Context context, AttributeSet attrs, int style) {
        // The surface choice comes from the boolean attribute "use_surface" in the SDK namespace,
        // and is false when no attribute set is given.
        super(context, attrs, style);
        boolean isSurface = attrs != null
                && attrs.getAttributeBooleanValue("http://schemas.solrotro.com/sdk/res-auto", "use_surface", false);
        initView(isSurface);
    }

    /**
     * 构造
     *
     * @param context    上下文
     * @param useSurface 是否使用surface
     * @hide
     */
    public MapView(Context context, boolean useSurface) {
        // Code-created instance; the flag is passed straight to the engine view in initView.
        super(context);

        initView(useSurface);
    }

    /**
     * 构造
     *
     * @param context 上下文
     * @hide
     */
    public MapView(Context context) {
        this(context, false);
    }

    /**
     * 构造
     *
     * @param context 上下文
     * @param attrs   属性集
     * @hide
     */
    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the handler and loader first, since the bridge callback and mapLoader.setup at the
     * end use the handler; then creates the overlays, the engine view, the two layers and the
     * sensors.
     */
    private void initView(boolean useSurface) {
        messageHandler = new MapMessageHandler(this);
        mapLoader = new MapLoader();

        scaleView = new ScaleView(getContext());
        scaleView.setLayoutParams(new LayoutParams(480, 60));

        compassView = new CompassView(getContext());
        // Tapping the compass turns the map back by -mapAngle with 120 as duration, and only when
        // the route layer has no data.
        compassView.setOnCompassClickListener(new MapReadyCallback() {
            @Override
            public void onReady() {
                if (routeLayer != null && !routeLayer.hasData()) {
                    rtMapView.rotate(-mapAngle, 120);
                }
            }
        });
        logoView = new LogoView(getContext());

        rtMapView = new RTMapView(getContext(), useSurface);
        // The overridden removeAllViews drops only AirView children, so this clears nothing else.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        super.addView(rtMapView);
        // The last* fields let status changes be forwarded only when scale, roll or pitch actually
        // differ from the previous event.
        rtMapView.setOnMapStatusChange(new OnBrigdeCallBack() {
            private float lastScale = 0.0f;
            private float lastRoll = 0.0f;
            private float lastPitch = 0.0f;

            @Override
            public void onPickUp(RTMapModel model) {
                handlePickUp(model);
            }

            @Override
            public void onMapLoaded(float progress) {
                // The progress is truncated to an int and only new whole values are sent; 42.3
                // then 42.9 produce one message, 43.1 another.
                int p = (int) progress;
                if (p != loadProgress.get()) {
                    loadProgress.set(p);
                    sendProgressMessage(progress);
                }
            }

            @Override
            public void onMapStatusChanged(RTMapState state) {
                // Load completion is detected here, on the first status change after progress
                // reaches 100; setLoadOver(true) resets progress to 0, so this block runs once per
                // load.
                if (loadProgress.get() == 100) {
                    if (!loadOver) {
                        setLoadOver(true);
                        sendLoadOverMessage();
                        dispatchFloorChanged();
                    }
                }
                if (state.mZoomScale != lastScale
                        || state.mRotatAngle != lastRoll
                        || state.mPitchAngle != lastPitch) {
                    lastScale = state.mZoomScale;
                    lastRoll = state.mRotatAngle;
                    lastPitch = state.mPitchAngle;
                    sendStatusMessage(lastScale, lastRoll, lastPitch);
                }

                // The building orientation is added to the engine rotation, so the compass and
                // rotateRunnable work with the map's full angle.
                mapAngle = state.mRotatAngle + getMapAngle();
                if (isShowScale() && scaleView != null) {
                    scaleView.setScale(state.mZoomScale);
                }

                if (compassView != null) {
                    compassView.setAngle(mapAngle);
                }
                // While bubbles are present each status change requests a layout, so onLayout
                // repositions every AirView at its POI's new screen point.
                if (getAirViewCount() > 0) {
                    sendLayoutMessage();
                }
            }
        });
        super.addView(logoView);
        super.addView(scaleView);
        super.addView(compassView);

        routeLayer = new RouteLayer(this);
        // Receives positions after RouteLayer has processed them; another building clears
        // currentLocation, another floor drops the marker, and the same floor moves or creates the
        // marker.
        routeLayer.setOnLocationDealtListener(new LocationListener() {

            @Override
            public void onLocation(Location location) {
                if (!location.getBuildId().equals(buildId)) {
                    currentLocation = null;
                    return;
                }
                dispatchLocationChanged(location);
                currentLocation = location;
                if (!currentLocation.getFloor().equals(floor)) {

                    if (locationMarker != null) {
                        rtMapView.removeOverlayLabel(locationMarker);
                        locationMarker = null;
                    }
                    return;
                }
                if (locationMarker != null) {
                    // An existing marker is animated to the new point with 300 as duration instead
                    // of being recreated.
                    rtMapView.setOverlayLabelPosition(locationMarker, new RTMapPointF(location.getX(), location
                            .getY()), 300);
                } else {
                    // A custom icon that is still usable is reapplied through setLocationIcon;
                    // otherwise the default asset image is loaded and shown.
                    if (locationIcon != null && !locationIcon.isRecycled()) {
                        setLocationIcon(locationIcon);
                    } else {
                        showLocationMarker(BitmapUtils.loadBitmapFromAsset(
                                MapView.this.getContext(),
                                "rtm_nmap_image_icon_loc_normal.png"), "rtm_nmap_image_icon_loc_normal.png");
                    }
                }
            }
        });
        regionLayer = new RegionLayer(this);
        // Inside a fence the marker switches to the region icon, or the red asset when none is
        // set; leaving restores the custom or default icon.
        regionLayer.setRegionListener(new FenceListener() {

            @Override
            public void onFence(Fence fence) {
                if (regionIcon != null && !regionIcon.isRecycled()) {
                    showLocationMarker(regionIcon, "inregion");
                } else {
                    showLocationMarker(BitmapUtils.loadBitmapFromAsset(
                            MapView.this.getContext(),
                            "rtm_nmap_image_icon_loc_red.png"), "rtm_nmap_image_icon_loc_red.png");
                }

            }

            @Override
            public void onClear() {
                if (locationIcon != null && !locationIcon.isRecycled()) {
                    showLocationMarker(locationIcon, "diy");
                } else {
                    showLocationMarker(BitmapUtils.loadBitmapFromAsset(
                            MapView.this.getContext(),
                            "rtm_nmap_image_icon_loc_normal.png"), "rtm_nmap_image_icon_loc_normal.png");
                }
            }


        });
        // Sensors are only looked up here; listening starts when the view is attached, and the
        // loader is set up last, once every part it may call exists.
        initSensors(getContext());
        mapLoader.setup(this, messageHandler);
    }

    /**
     * Sensor listening and the rotation loop run only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerSensors();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records a close statistics entry with the current building and floor, stops sensors and
        // the rotation loop, and drops queued messages.
        super.onDetachedFromWindow();
        RMStatistics.statistics(new AppCloseEntity(
                XunluMap.getInstance().getUserId(), XunluMap.getInstance().getApiKey(), buildId, floor));
        unregisterSensors();

        if (messageHandler != null) { // 留着 handler：再次 attach 或引擎之后的回调还要用
            messageHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dispatchTouch(ev);
        // Any drag while in compass mode returns to NORMAL, so the user can pan without the
        // heading turning the map back.
        if (ev.getAction() == MotionEvent.ACTION_MOVE
                && locationMode == RMLocationMode.COMPASS) {
            setLocationMode(RMLocationMode.NORMAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured here with measureChild, and onLayout reads those measured sizes
        // to place AirViews.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // AT_MOST and UNSPECIFIED are turned into EXACTLY, so setMeasuredDimension below takes the
        // spec sizes for both axes.
        if (modeHeight == MeasureSpec.AT_MOST
                || modeHeight == MeasureSpec.UNSPECIFIED) {
            modeHeight = MeasureSpec.EXACTLY;
        }
        if (modeWidth == MeasureSpec.AT_MOST
                || modeWidth == MeasureSpec.UNSPECIFIED) {
            modeWidth = MeasureSpec.EXACTLY;
        }
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = super.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View childView = super.getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            // Flow-style wrapping: a child that does not fit the remaining inner width starts a
            // new line; with 300 inner width, children 200 and 150 wide end on two lines, giving
            // width 200 and summed height.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft()
                    - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        setMeasuredDimension(
                (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width
                        + getPaddingLeft() + getPaddingRight(),
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height
                        + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // AirViews are hung above their POI's screen point; all other children fill the whole
        // view.
        int cCount = super.getChildCount();
        for (int i = 0; i < cCount; i++) {
            View childView = super.getChildAt(i);
            if (childView instanceof AirView) {
                AirView pv = (AirView) childView;
                int cWidth = childView.getMeasuredWidth();
                int cHeight = childView.getMeasuredHeight();
                PointF v = toScreenCoordinate(pv.getPoi().getX(), pv.getPoi().getY());
                // The bubble is centered on the point with its bottom at the point and its top 20
                // pixels above its measured height; a 100 by 50 view at (200, 300) gets bounds
                // (150, 230, 250, 300).
                childView.layout((int) (v.x - cWidth / 2), (int) (v.y - cHeight - 20),
                        (int) (v.x + cWidth / 2), (int) v.y);
            } else {
                childView.layout(0, 0, getWidth(), getHeight());
            }
        }
    }

    /**
     * 指南针是否显示
     *
     * @return 指南针是否显示
     */
    public boolean isShowCompass() {
        return showCompass;
    }

    /**
     * 是否显示指南针
     *
     * @param showCompass 显示指南针
     */
    public void setShowCompass(boolean showCompass) {
        // The flag is stored even when the compass view is absent, and the compass view gets the
        // new value.
        this.showCompass = showCompass;
        if (compassView != null) {
            compassView.setShow(this.showCompass);
        }

    }

    /**
     * 指南针位置
     *
     * @param layoutPosition 位置
     */
    public void setCompassPosition(LayoutPosition layoutPosition) {
        if (compassView != null) {
            compassView.setPosition(layoutPosition);
        }
    }

    /**
     * 指南针图标
     *
     * @param bitmap 图标
     */
    public void setCompassIcon(Bitmap bitmap) {
        if (compassView != null) {
            compassView.setIcon(bitmap);
        }
    }

    /**
     * logo是否显示
     *
     * @return logo是否显示
     */
    public boolean isShowLogo() {
        return showLogo;
    }

    /**
     * 是否显示logo
     *
     * @param showLogo 是否显示logo
     */
    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
        if (logoView != null) {
            logoView.setShowLogo(showLogo);
        }
    }

    /**
     * 比例尺是否显示
     *
     * @return 比例尺是否显示
     */
    public boolean isShowScale() {
        return showScale;
    }

    /**
     * 是否显示比例尺
     *
     * @param showScale 是否显示比例尺
     */
    public void setShowScale(boolean showScale) {
        this.showScale = showScale;
        if (scaleView != null) {
            scaleView.setShowScale(showScale);
        }
    }

    /**
     * 定位图标是否显示
     *
     * @return 定位图标是否显示
     */
    public boolean isShowLocMarker() {
        return showLocMarker;
    }

    /**
     * 是否显示定位图标
     *
     * @param isShowLocMarker 是否显示
     */
    public void setShowLocMarker(boolean isShowLocMarker) {
        // Only an actual change takes effect, and it removes the current marker in either
        // direction; the marker comes back on the next location update after showing is turned on.
        if (showLocMarker != isShowLocMarker) {
            showLocMarker = isShowLocMarker;
            if (locationMarker != null) {
                rtMapView.removeOverlayLabel(locationMarker);
                locationMarker = null;

            }
        }

    }

    /**
     * 设置比例尺颜色
     *
     * @param color 比例尺颜色
     */
    public void setScaleColor(int color) {
        if (scaleView != null) {
            scaleView.setScaleColor(color);
        }
    }

    /**
     * 设置比例尺位置
     *
     * @param layoutPosition 位置
     */
    public void setScalePosition(LayoutPosition layoutPosition) {
        if (scaleView != null) {
            scaleView.setPosition(layoutPosition);
        }
    }


    /**
     * 还原地图
     */
    public void resetMap() {
        // Asks the engine for its overall view of the current map.
        if (rtMapView != null) {
            rtMapView.overallView();
        }
    }

    /**
     * 添加气泡图
     *
     * @param view 气泡图
     */
    public void addPopView(com.jalbemex.core.view.AirView view) {
        // Goes through the filtered addView, so only AirView instances are actually added.
        addView(view);
    }

    @Override
    public void addView(View child) {
        // Views that are not AirView are silently ignored; the engine view and overlays are added
        // through super.addView in initView.
        if (child instanceof AirView) {
            super.addView(child);
        }

    }

    @Override
    public void removeView(View view) {
        // Non-AirView children cannot be removed through this method, which keeps the engine view
        // and overlays in place.
        if (view instanceof AirView) {
            super.removeView(view);
        }

    }

    @Override
    public void removeAllViews() {
        // 倒序遍历，避免删除后索引前移而漏删
        for (int i = super.getChildCount() - 1; i >= 0; i--) {
            View view = super.getChildAt(i);
            if (view instanceof AirView) {
                super.removeViewAt(i);
            }

        }

    }

    @Override
    public void removeViewInLayout(View view) {
        if (view instanceof AirView) {
            super.removeViewInLayout(view);
        }

    }

    @Override
    public void removeViewAt(int index) {
        // Indexes below zero are ignored, and the child at the index is removed only when it is an
        // AirView.
        if (index < 0 || index > getChildCount()) {
            return;
        }
        View view = getChildAt(index);
        if (view instanceof AirView) {
            super.removeViewAt(index);
        }
    }

    // 只允许移除气泡图，批量移除被忽略
    @Override
    public void removeViews(int start, int count) {
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
    }

    @Override
    public void removeAllViewsInLayout() {
    }

    /**
     * Airview个数
     *
     * @return 个数
     */
    public int getAirViewCount() {
        // Counts only AirView children; the bridge callback uses this to decide whether a relayout
        // is needed.
        int k = 0;
        for (int i = 0; i < super.getChildCount(); i++) {
            View view = super.getChildAt(i);
            if (view instanceof AirView) {
                k++;
            }

        }
        return k;
    }

    /**
     * 移动定位位置到屏幕中心
     *
     * @param location 定位位置
     */
    public void moveToCenter(Location location) {
        if (rtMapView != null) {
            // Passes the location's y unchanged, whereas the float overload below uses absolute
            // values for both coordinates.
            rtMapView.moveTo(location.getX(), location.getY(), 80);
        }
    }

    public void moveToCenter(float x, float y) {
        if (rtMapView != null) {
            rtMapView.moveTo(Math.abs(x), Math.abs(y), 80);
        }
    }

    /**
     * 是否可移动状态
     *
     * @return 是否可移动状态
     */
    public boolean isMoveable() {
        return moveable;
    }

    /**
     * 设置地图是否可移动
     *
     * @param moveable 地图是否可移动
     */
    public void setMoveable(boolean moveable) {

        this.moveable = moveable;
        if (rtMapView != null) {
            rtMapView.setMoveEnable(moveable);
        }
    }

    /**
     * 设置三维角度
     *
     * @param mPitch 三维角度
     */
    public void pitchTo(float mPitch) {
        // Ignored when pitching is disabled; pitchTo sets an angle while setPitch passes a step to
        // the engine.
        if (pitchable && (rtMapView != null)) {
            rtMapView.pitchTo(mPitch);
        }
    }

    /**
     * 倾斜
     *
     * @param mPitch 步进参考
     */
    public void setPitch(float mPitch) {
        if (pitchable && (rtMapView != null)) {
            rtMapView.pitch(mPitch);
        }
    }

    /**
     * 旋转
     *
     * @param mRoll 步进参考
     */
    public void rotateTo(float mRoll) {
        // Ignored when rotation is disabled; rotateTo sets an angle while setRoll passes a step to
        // the engine.
        if (rotateable && rtMapView != null) {
            rtMapView.rotateTo(mRoll);
        }
    }

    /**
     * 旋转
     *
     * @param mRoll 步进参考
     */
    public void setRoll(float mRoll) {
        if (rotateable && rtMapView != null) {
            rtMapView.rotate(mRoll);
        }
    }

    /**
     * 是否可倾斜
     *
     * @return 是否可倾斜
     */
    public boolean isPitchable() {
        return pitchable;
    }

    /**
     * 设置地图是否可倾斜
     *
     * @param pitchable 地图是否可倾斜
     */
    public void setPitchable(boolean pitchable) {
        // The flag gates pitchTo and setPitch here and is also forwarded to the engine for its own
        // gesture handling.
        this.pitchable = pitchable;
        if (rtMapView != null) {
            rtMapView.setPitchEnable(pitchable);
        }
    }

    /**
     * 是否可旋转
     *
     * @return 是否可旋转
     */
    public boolean isRotateable() {
        return rotateable;
    }

    /**
     * 设置地图是否可旋转
     *
     * @param rotateable 地图是否可旋转
     */
    public void setRotateable(boolean rotateable) {
        this.rotateable = rotateable;
        if (rtMapView != null) {
            rtMapView.setRotateEnable(rotateable);
        }

    }

    /**
     * 是否可缩放
     *
     * @return 是否可缩放
     */
    public boolean isZoomable() {
        return zoomable;
    }

    /**
     * 设置是否可缩放
     *
     * @param zoomable 是否可缩放
     */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (rtMapView != null) {
            rtMapView.setZoomEnable(zoomable);
        }
    }

    /**
     * 是否显示地图文字，名称等
     *
     * @return 是否显示地图文字，名称等
     */
    public boolean isShowLabel() {
        return showLabel;
    }

    /**
     * 是否显示地图文字，名称等
     *
     * @param showLabel 是否显示地图文字，名称等
     */
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        if (rtMapView != null) {
            // Forwarded to the engine, which decides whether map text and name labels may be
            // shown.
            rtMapView.showLabelsAllow(showLabel);
        }
    }

    /**
     * 是否更新成最新版本
     *
     * @return 是否更新成最新版本
     */
    public boolean isUpdateMap() {
        return updateMap;
    }

    /**
     * Package-visible lookup of the scene data version stored at the given path, read from the
     * engine.
     */
    int getSceneVersion(String imapPath) {
        return rtMapView.getSceneDataVersion(imapPath);
    }

    /**
     * 是否更新成最新版本
     *
     * @param updateMap 是否更新成最新版本
     */
    public void setUpdateMap(boolean updateMap) {
        // Only stored here and read back through isUpdateMap.
        this.updateMap = updateMap;

    }

    /**
     * 设置缩放级别
     *
     * @param scaleLevel 0-10级
     */
    public void setScaleLevel(float scaleLevel) {
        // Ignored when zooming is disabled; otherwise the level is clamped to 0 through 10, so 12
        // becomes 10 and -3 becomes 0, with 800 as duration.
        if (zoomable) {
            if (scaleLevel < 0.0f) {
                scaleLevel = 0.0f;
            }
            if (scaleLevel > 10.0f) {
                scaleLevel = 10.0f;
            }
            rtMapView.setZoomLevel(scaleLevel, 800);
        }
    }

    /**
     * 当前缩放级别
     *
     * @return 当前缩放级别 0-10
     */
    public float getScaleLevel() {
        // Read straight from the engine, with no check that a map is loaded.
        return rtMapView.zoomLevel();
    }

    /**
     * 设置层级0
     *
     * @param onTop 是否层级0
     */
    public void setZOrderOnTop(boolean onTop) {
        rtMapView.setZOrderOnTop(onTop);
    }

    /**
     * 设置层级1
     *
     * @param onTop 是否层级1
     */
    public void setZOrderMediaOverlay(boolean onTop) {
        rtMapView.setZOrderMediaOverlay(onTop);

    }

    /**
     * 是否不透明
     *
     * @param opaque 是否不透明
     */
    public void setOpaque(boolean opaque) {
        rtMapView.setOpaque(opaque);

    }

    /**
     * 设置透明度
     *
     * @param alpha 透明度
     */
    @Override
    public void setAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        rtMapView.setAlpha(alpha);
    }

    /**
     * 设置标签优先
     *
     * @param isHigh 是否标签优先
     */
    public void setLabelPriorityHigh(boolean isHigh) {
        rtMapView.showLabelsIconFirst(isHigh);
    }

    /**
     * 获取当前地图建筑id
     *
     * @return 当前地图建筑id
     */
    public String getCurrentBuildId() {
        return buildId;
    }

    /**
     * 获取当前地图楼层id
     *
     * @return 当前地图楼层id
     */
    public String getCurrentFloor() {
        return floor;
    }

    public int getLocationMode() {
        return locationMode;
    }

    /**
     * 设置定位模式
     *
     * @param rmLocationMode 模式
     */
    public void setLocationMode(int rmLocationMode) {
        // Ignored while there is no current location; listeners hear about a mode change only when
        // the mode really changes.
        if (currentLocation == null) {
            return;
        }
        if (locationMode != rmLocationMode) {
            this.locationMode = rmLocationMode;
            dispatchModeChanged();
        }

    }

    /**
     * 绘制线
     *
     * @param path 线
     */
    public void drawPath(Path path) {
        // A missing path or one without an engine line is ignored; the line object is handed to
        // the engine as is.
        if (path == null || path.getInnerLine() == null) {
            return;
        }
        rtMapView.addOverlayLine(path.getInnerLine());
    }

    /**
     * 移除线
     *
     * @param path 线
     */
    public void removePath(Path path) {
        if (path == null || path.getInnerLine() == null) {
            return;
        }
        rtMapView.removeOverlayLine(path.getInnerLine());
    }

    /**
     * 绘制区域
     *
     * @param region 区域
     */
    public void drawRegion(Region region) {
        // Regions are drawn as engine enclosures, and a region without one is ignored.
        if (region == null || region.getEnclosure() == null) {
            return;
        }
        rtMapView.addOverlayEnclosure(region.getEnclosure());
    }

    /**
     * 移除区域
     *
     * @param region 区域
     */
    public void removeRegion(Region region) {
        if (region == null || region.getEnclosure() == null) {
            return;
        }
        rtMapView.removeOverlayEnclosure(region.getEnclosure());
    }

    /**
     * 位置是否在区域内
     *
     * @param location 位置
     * @param region   区域
     * @return 位置是否在区域内
     */
    public boolean isLocationInRegion(Location location, Region region) {
        if (region == null || region.getEnclosure() == null) {
            return false;
        }
        // The point's y is made absolute before the engine's containment test, matching how other
        // code here compares y values.
        return rtMapView.isPointInEnclosure(new RTMapPointF(
                location.getX(), Math.abs(location.getY())), region.getEnclosure());
    }

    /**
     * 绘制marker
     *
     * @param marker 定位Marker
     */
    public void drawMarker(Marker marker) {
        if (marker == null || marker.getRtMapLabel() == null) {
            return;
        }
        // The marker's engine label is added as an overlay; a marker without one is ignored.
        rtMapView.addOverlayLabel(marker.getRtMapLabel());
    }

    /**
     * 设置marker位置
     *
     * @param marker 定位Marker
     */
    public void setMarkerPosition(Marker marker, Location location, int animTime) {
        if (marker == null || marker.getRtMapLabel() == null || location == null) {
            return;
        }
        // Moves the marker's label to the location's coordinates, animated over animTime.
        rtMapView.setOverlayLabelPosition(marker.getRtMapLabel(), new RTMapPointF(location.getX(), location.getY()),
                animTime);
    }

    public void setMarkerRotate(Marker marker, float rotate, int animTime) {
        if (marker == null || marker.getRtMapLabel() == null) {
            return;
        }
        // Sets the marker label's rotation, animated over animTime.
        rtMapView.setOverlayLabelRotate(marker.getRtMapLabel(), rotate, animTime);
    }

    /**
     * 移除Marker
     *
     * @param marker 定位Marker
     */
    public void removeMarker(Marker marker) {
        if (marker == null || marker.getRtMapLabel() == null) {
            return;
        }
        rtMapView.removeOverlayLabel(marker.getRtMapLabel());
    }

    /**
     * Drops the current marker first, then adds a new one only when showing is enabled, the
     * location is on the displayed floor and the map has finished loading; an unusable bitmap
     * leaves everything as it was.
     */
    private void showLocationMarker(Bitmap bitmap, String name) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (locationMarker != null) {
            rtMapView.removeOverlayLabel(locationMarker);
            locationMarker = null;
        }
        if (!showLocMarker) {
            return;
        }
        if (currentLocation != null && currentLocation.getFloor().equals(floor) && isLoadOver()) {

            RTMapPointF loc = new RTMapPointF(
                    currentLocation.getX(), currentLocation.getY());
            // The label is anchored at its center, (0.5, 0.5), so the icon sits centered over the
            // position.
            locationMarker = new RTMapLabel(
                    bitmap,
                    String.valueOf((System.currentTimeMillis() + (TextUtils.isEmpty(name) ? "diy" : name)).hashCode()) + "",
                    loc, new RTMapPointF(0.5f, 0.5f));
            rtMapView.addOverlayLabel(locationMarker);
        }
    }

    /**
     * 设置自定义定位图标
     *
     * @param bitmap 定位图标
     */
    public void setLocationIcon(Bitmap bitmap) {
        // Keeps the icon so later location updates reuse it, and redraws the marker right away
        // under the "diy" name.
        this.locationIcon = bitmap;
        showLocationMarker(bitmap, null);
    }

    /**
     * 设置在区域内时的定位图标
     *
     * @param locationInRegionIcon 图标
     */
    public void setLocationInRegionIcon(Bitmap locationInRegionIcon) {
        // Only stored; it takes effect on the next fence entry reported by the region layer.
        this.regionIcon = locationInRegionIcon;
    }

    /**
     * 使用默认图标
     */
    public void resetLocationIcon() {
        // Clearing the custom icon makes later location updates and fence exits use the default
        // asset image.
        this.locationIcon = null;
        showLocationMarker(BitmapUtils.loadBitmapFromAsset(MapView.this.getContext(),
                "rtm_nmap_image_icon_loc_normal.png"), "rtm_nmap_image_icon_loc_normal.png");
    }

    public void restLocationInRegionIcon() {
        // Clearing it makes the next fence entry use the red asset image.
        this.regionIcon = null;
    }

    /**
     * 当前定位位置
     *
     * @return 当前定位位置
     */
    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * 当前地图角度
     *
     * @return 当前地图角度
     */
    public float getCurrentMapAngle() {
        return mapAngle;
    }

    /**
     * 设置新定位
     *
     * @param location 定位位置
     */
    public void setMyCurrentLocation(RMLocation location) {
        if (location == null) {
            // A null position clears the current location and removes the marker.
            if (currentLocation != null) {
                currentLocation = null;
            }
            if (locationMarker != null) {
                rtMapView.removeOverlayLabel(locationMarker);
                locationMarker = null;
            }
            return;
        }
        if (regionLayer != null) {
            // Fence checks run on every non-null position, before the error and building checks
            // below.
            regionLayer.checkRegionEnter(location);
        }
        // Only an error-free position in the current building reaches the route layer, whose
        // listener then sets currentLocation and the marker; anything else clears both.
        if (location.getError() == 0
                && location.getBuildID().equals(buildId)) {
            Location loc = new Location(location.getX(),
                    location.getY(), location.getFloor(),
                    location.getBuildID());
            if (routeLayer != null) {
                routeLayer.updateLocation(loc);
            }
        } else {
            currentLocation = null;
            if (locationMarker != null) {
                rtMapView.removeOverlayLabel(locationMarker);
                locationMarker = null;
            }
        }

    }

    /**
     * 获取导航层实例
     *
     * @return 导航层
     */
    public RouteLayer getRouterLayer() {
        return routeLayer;
    }

    /**
     * 获取电子围栏层
     *
     * @return 电子围栏层
     */
    public RegionLayer getRegionLayer() {
        return regionLayer;
    }

    /**
     * 加载室内地图
     *
     * @param buildId 建筑ID
     * @param floor   楼层ID
     */
    public void loadMap(String buildId, String floor) {
        // Runs under the shared lock; bubbles are removed even when the request ends up being
        // ignored.
        synchronized (LOCK) {

            removeAllViews();

            // Empty ids, or the building and floor already shown, leave the map as it is.
            if (TextUtils.isEmpty(buildId) || TextUtils.isEmpty(floor) || (buildId.equals(this.buildId) && floor.equals(this.floor))) {
                return;
            }

            // Marks the map as not loaded, so the queries return empty until the next completion,
            // and queues the load-begin event.
            setLoadOver(false);
            sendLoadBeginMessage();

            // Build-changed listeners run only when a building was shown before and a different
            // one is requested.
            if (!TextUtils.isEmpty(this.buildId)) {
                if (!buildId.equals(this.buildId)) {
                    dispatchBuildChanged();
                }
            }
            // An open statistics entry is recorded for every new building, including the first
            // load.
            if (!buildId.equals(this.buildId)) {
                RMStatistics.statistics(new AppOpenEntity(
                        XunluMap.getInstance().getUserId(), XunluMap.getInstance().getApiKey(), buildId, floor));
            }

            // The marker belongs to the old map and is dropped; the location listener recreates it
            // once the new floor has loaded.
            if (locationMarker != null) {
                rtMapView.removeOverlayLabel(locationMarker);
                locationMarker = null;
            }
            mapLoader.loadMap(buildId, floor);
        }

    }

    /**
     * Converts map coordinates through the engine; returns null when there is no engine view.
     */
    public PointF toScreenCoordinate(float x, float y) {
        if (rtMapView == null) {
            return null;
        }
        RTMapPointF rmp = rtMapView.convertMapToScreen(new RTMapPointF(x, y));
        return new PointF(rmp.x, rmp.y);
    }

    /**
     * 屏幕坐标转换为地图坐标
     *
     * @param x 坐标x
     * @param y 坐标y
     * @return 地图坐标
     */
    public Location toLocationCoordinate(float x, float y) {
        // Converts screen pixels to map coordinates through the engine; returns null when there is
        // no engine view.
        if (rtMapView == null) {
            return null;
        }
        RTMapPointF rmp = rtMapView.convertScreenToMap(x, y);
        return new Location(rmp.x, rmp.y);
    }

    /**
     * The building's orientation from the engine; the bridge callback adds it to the engine
     * rotation to form mapAngle.
     */
    public float getMapAngle() {
        return rtMapView.buildingTowardsAngle();
    }

    /**
     * 设置皮肤
     *
     * @param skinPath 皮肤包路径
     */
    public void setDiySkin(String skinPath) {
        // Hands the style file path to the engine.
        rtMapView.setStyleConfigFile(skinPath);
    }

    /**
     * The POI takes the current building and floor, the model's id, name, center, style and
     * category text, and the wall height as its top.
     */
    private POI buildPoi(RTMapModel model) {

        POI p = new POI(buildId, floor, model.getPoiID(),
                model.mName, model.mCenter.getX(),
                model.mCenter.getY(), model.getStyle(),
                "" + model.mCategory);
        p.setzTop(model.getWallHeight());
        return p;
    }

    /**
     * 位置点是否在室内地图范围
     *
     * @param location 位置
     * @return 位置点是否在室内地图范围
     */
    public boolean isInMapBound(Location location) {
        return isInMapBound(location.getX(), location.getY());
    }

    /**
     * 位置点是否在室内地图范围
     *
     * @param x 坐标x值
     * @param y 坐标y值
     * @return 位置点是否在室内地图范围
     */
    public boolean isInMapBound(float x, float y) {
        // Returns false before loading completes; otherwise it uses only the first model whose
        // style equals 8, traces its coordinates into a closed path and tests the point against
        // it.
        if (!isLoadOver()) {
            return false;
        }
        RTMapModel[] shapes = rtMapView.getModels();
        for (RTMapModel mShape : shapes) {
            if (mShape.mStyle == 8) {
                android.graphics.Path path = new android.graphics.Path();
                for (int i = 0; i < mShape.getCoords().length; i++) {
                    RTMapPointF l = mShape.getCoords()[i];
                    if (path.isEmpty()) {
                        path.moveTo(l.getX(), l.getY());
                    } else {
                        path.lineTo(l.getX(), l.getY());
                    }
                }
                path.close();
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                android.graphics.Region region = new android.graphics.Region();
                // Region.setPath needs a clip region, so the path's bounds are truncated to whole
                // numbers and used as the clip.
                region.setPath(path, new android.graphics.Region((int) bounds.left, (int) bounds.top,
                        (int) bounds.right, (int) bounds.bottom));
                // The point is made absolute and truncated, so x -12.7 is tested as 12; the answer
                // from this first matching model is returned as is.
                return region.contains((int) Math.abs(x), (int) Math.abs(y));
            }
        }
        return false;
    }

    /**
     * 获取建筑最大X
     *
     * @return 建筑最大X值
     */
    public float getBuildingMaxX() {
        // The floor-bound getters return absolute values of the engine's floor rectangle corners,
        // and 0 when the bound or its corner is missing.
        RTMapRectF mapRectF = rtMapView.floorBound();
        if (mapRectF != null && mapRectF.rightBottom != null) {
            return Math.abs(mapRectF.rightBottom.x);
        }
        return 0;

    }

    /**
     * 获取建筑最小X
     *
     * @return 建筑最小X值
     */
    public float getBuildingMinX() {
        RTMapRectF mapRectF = rtMapView.floorBound();
        if (mapRectF != null && mapRectF.leftTop != null) {
            return Math.abs(mapRectF.leftTop.x);
        }
        return 0;

    }

    /**
     * 获取建筑最大Y
     *
     * @return 建筑最大Y值
     */
    public float getBuildingMaxY() {
        RTMapRectF mapRectF = rtMapView.floorBound();
        if (mapRectF != null && mapRectF.rightBottom != null) {
            return Math.abs(mapRectF.rightBottom.y);
        }
        return 0;
    }

    /**
     * 地图是否加载完成
     *
     * @return 地图是否加载完成
     */
    public boolean isLoadOver() {
        return loadOver;
    }

    /**
     * Progress is reset on both start and finish, so the 100 check in the bridge callback fires
     * once per load.
     */
    private void setLoadOver(boolean loadOver) {
        synchronized (LOCK) {
            loadProgress.set(0);
            this.loadOver = loadOver;
        }
    }

    /**
     * 定位点连线的概览
     *
     * @param locations 连线
     */
    public void showPathOverview(List<Location> locations) {
        // Fits all given points into the full engine view with 300 as duration; an empty or null
        // list is ignored.
        if (locations == null || locations.size() == 0) {
            return;
        }

        RTMapPointF[] pointFs = new RTMapPointF[locations.size()];

        for (int k = 0; k < locations.size(); k++) {
            Location p = locations.get(k);
            pointFs[k] = new RTMapPointF(p.getX(), p.getY());
        }

        RTMapRectF allViewRect = new RTMapRectF(0, 0, rtMapView.getWidth(), rtMapView.getHeight());

        rtMapView.overallViewMapPointsInScreenRect(pointFs, allViewRect, 300);

    }


    /**
     * Same as the full-view overload, but the points are fitted into the given screen rectangle.
     */
    public void showPathOverview(List<Location> locations, Rect region) {
        if (locations == null || locations.size() == 0) {
            return;
        }

        RTMapPointF[] pointFs = new RTMapPointF[locations.size()];

        for (int k = 0; k < locations.size(); k++) {
            Location p = locations.get(k);
            pointFs[k] = new RTMapPointF(p.getX(), p.getY());
        }

        RTMapRectF allViewRect = new RTMapRectF(region.left, region.top, region.right, region.bottom);

        rtMapView.overallViewMapPointsInScreenRect(pointFs, allViewRect, 300);
    }

    /**
     * 获取地图最小y值
     *
     * @return 地图最小y值
     */
    public float getBuildingMinY() {
        RTMapRectF mapRectF = rtMapView.floorBound();
        if (mapRectF != null && mapRectF.leftTop != null) {
            return Math.abs(mapRectF.leftTop.y);
        }
        return 0;
    }

    /**
     * 获取建筑X方向长度
     *
     * @return 建筑X方向长度
     */
    public float getBuildLength() {

        RTMapRectF mapRectF = rtMapView.floorBound();
        if (mapRectF != null && mapRectF.leftTop != null && mapRectF.rightBottom != null) {
            // Length is the absolute x difference of the floor bound corners; 0 when the bound is
            // missing.
            return Math.abs(mapRectF.rightBottom.x - mapRectF.leftTop.x);
        }
        return 0;
    }

    /**
     * 获取建筑Y方向宽度
     *
     * @return 建筑Y方向宽度
     */
    public float getBuildWidth() {
        RTMapRectF mapRectF = rtMapView.floorBound();
        if (mapRectF != null && mapRectF.leftTop != null && mapRectF.rightBottom != null) {
            // Width is the absolute y difference of the floor bound corners; 0 when the bound is
            // missing.
            return Math.abs(mapRectF.rightBottom.y - mapRectF.leftTop.y);
        }
        return 0;
    }

    /**
     * 查找某点最近的POI点（不含店名）
     *
     * @param x 位置x值
     * @param y 位置y值
     * @return 某点最近的POI点（不含店名）
     */
    public POI findNestestPoi(float x, float y) {
        // Returns null before loading completes or when no model has a name and center; only named
        // models are considered.
        if (!isLoadOver()) {
            return null;
        }
        double disMin = Float.MAX_VALUE;
        int index = -1;
        RTMapModel[] shapes = rtMapView.getModels();
        for (int i = 0; i < shapes.length; i++) {
            if (RMStringUtils.isEmpty(shapes[i].mName) || shapes[i].mCenter == null) {
                continue;
            }

            // Squared distance is enough for picking the minimum, and y is compared by absolute
            // value; from (0, 0), a center at (3, -4) scores 25. On a tie the earlier model wins.
            double dis = Math.pow(shapes[i].mCenter.getX() - x, 2)
                    + Math.pow(Math.abs(shapes[i].mCenter.getY())
                    - Math.abs(y), 2);
            if (dis < disMin) {
                disMin = dis;
                index = i;
            }
        }

        return index < 0 ? null : buildPoi(shapes[index]);
    }

    /**
     * 查找某点最近的POI点（含店名）
     *
     * @param x          位置x值
     * @param y          位置y值
     * @param name       名称
     * @param isFullName 是否全值匹配
     * @return 某点最近的POI点（含店名）
     */
    public POI findNestestPoi(float x, float y, String name,
                              boolean isFullName) {
        if (!isLoadOver()) {
            return null;
        }
        double disMin = Float.MAX_VALUE;
        int index = -1;
        RTMapModel[] shapes = rtMapView.getModels();
        for (int i = 0; i < shapes.length; i++) {
            // With an empty name every named model qualifies; otherwise the name must equal it or,
            // when isFullName is false, only contain it.
            if (RMStringUtils.isEmpty(shapes[i].mName) || shapes[i].mCenter == null
                    || !(TextUtils.isEmpty(name) || (isFullName ? shapes[i].mName.equals(name) : shapes[i].mName
                    .contains(name)))) {
                continue;
            }

            double dis = Math.pow(shapes[i].mCenter.getX() - x, 2)
                    + Math.pow(Math.abs(shapes[i].mCenter.getY())
                    - Math.abs(y), 2);
            if (dis < disMin) {
                disMin = dis;
                index = i;
            }
        }
        return index < 0 ? null : buildPoi(shapes[index]);
    }

    /**
     * 查找POI点
     *
     * @param poiName    店名
     * @param isFullName 是否全值匹配
     * @return POI点
     */
    public List<POI> findPoisByName(String poiName, boolean isFullName) {
        List<POI> pois = new ArrayList<POI>();
        // An empty name or an unloaded map returns an empty list, never null.
        if (TextUtils.isEmpty(poiName) || !isLoadOver()) {
            return pois;
        }
        RTMapModel[] shapes = rtMapView.getModels();
        if (shapes == null || shapes.length == 0) {
            return pois;
        }
        // Models with empty names are skipped; each match is turned into a POI, in model order.
        for (RTMapModel shape : shapes) {
            if (RMStringUtils.isEmpty(shape.mName)) {
                continue;
            }
            if (isFullName) {
                if (shape.mName.equals(poiName)) {
                    POI poi = buildPoi(shape);
                    pois.add(poi);
                }
            } else {
                if (shape.mName.contains(poiName)) {
                    POI poi = buildPoi(shape);
                    pois.add(poi);
                }
            }
        }
        return pois;
    }

    /**
     * 查找最匹配的几个POI点
     *
     * @param keyWords 关键字
     * @return POI点
     */
    public List<POI> findPoisByKeyWords(String... keyWords) {
        // Each keyword may use % as a wildcard: "%ab%" means contains, "%ab" ends with, "ab%"
        // starts with, and no % means exact match.
        List<POI> pois = new ArrayList<POI>();
        if (keyWords == null || keyWords.length == 0 || !isLoadOver()) {
            return pois;
        }
        RTMapModel[] shapes = rtMapView.getModels();
        if (shapes == null || shapes.length == 0) {
            return pois;
        }
        for (RTMapModel shape : shapes) {
            if (RMStringUtils.isEmpty(shape.mName)) {
                continue;
            }
            for (String keyWord : keyWords) {
                if (keyWord.startsWith("%") && keyWord.endsWith("%")) {
                    // replace removes every %, including inner ones; a keyword of just "%" becomes
                    // empty and matches every named model.
                    String mkeyWord = keyWord.replace("%", "");
                    if (shape.mName.contains(mkeyWord)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        // The break stops checking further keywords, so a model matching several
                        // keywords is added once.
                        break;
                    }
                } else if (keyWord.startsWith("%")) {
                    String mkeyWord = keyWord.replace("%", "");
                    if (shape.mName.endsWith(mkeyWord)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        break;
                    }
                } else if (keyWord.endsWith("%")) {
                    String mkeyWord = keyWord.replace("%", "");
                    if (shape.mName.startsWith(mkeyWord)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        break;
                    }
                } else {
                    if (shape.mName.equals(keyWord)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        break;
                    }
                }
            }
        }
        return pois;
    }

    /**
     * 查找POI点
     *
     * @param category 分类
     * @return POI点
     */
    public List<POI> findPoisByCategory(String... category) {
        // Matches against each model's category with the same % rules as the keyword search;
        // models without a category are skipped.
        List<POI> pois = new ArrayList<POI>();
        if (category == null || category.length == 0 || !isLoadOver()) {
            return pois;
        }
        RTMapModel[] shapes = rtMapView.getModels();
        if (shapes == null || shapes.length == 0) {
            return pois;
        }
        for (RTMapModel shape : shapes) {
            if (RMStringUtils.isEmpty(shape.mCategory)) {
                continue;
            }
            for (String cate : category) {
                if (cate.startsWith("%") && cate.endsWith("%")) {
                    String mcate = cate.replace("%", "");
                    if (shape.mCategory.contains(mcate)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        break;
                    }
                } else if (cate.startsWith("%")) {
                    String mcate = cate.replace("%", "");
                    if (shape.mCategory.endsWith(mcate)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        break;
                    }
                } else if (cate.endsWith("%")) {
                    String mcate = cate.replace("%", "");
                    if (shape.mCategory.startsWith(mcate)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        break;
                    }
                } else {
                    if (shape.mCategory.equals(cate)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        break;
                    }
                }

            }
        }
        return pois;
    }

    /**
     * 查找POI点
     *
     * @param keyWord  名称
     * @param length   范围
     * @param location 位置
     * @return POI点
     */
    public List<POI> findAroundPOIByKeyWord(String keyWord, float length,
                                            Location location) {
        // Distance runs from the location's raw coordinates to the model center with y made
        // absolute; a model counts when it is no farther than length.
        List<POI> pois = new ArrayList<POI>();
        if (location == null || !isLoadOver()) {
            return pois;
        }
        RTMapModel[] shapes = rtMapView.getModels();
        if (shapes == null || shapes.length == 0) {
            return pois;
        }
        for (RTMapModel shape : shapes) {
            // With no keyword every model within range is returned, unnamed ones included; with a
            // keyword the name must also match the % rules.
            if (TextUtils.isEmpty(keyWord)) {

                float l = RMathUtils.distance(location.getX(),
                        location.getY(), shape.mCenter.x,
                        Math.abs(shape.mCenter.y));
                if (l <= length) {
                    POI poi = buildPoi(shape);
                    pois.add(poi);
                }
                continue;
            }
            if (TextUtils.isEmpty(shape.mName)) {
                continue;
            }

            float l = RMathUtils.distance(location.getX(),
                    location.getY(), shape.mCenter.x,
                    Math.abs(shape.mCenter.y));
            if (l <= length) {
                if (keyWord.startsWith("%") && keyWord.endsWith("%")) {
                    String mkeyWord = keyWord.replace("%", "");
                    if (shape.mName.contains(mkeyWord)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        continue;
                    }
                } else if (keyWord.startsWith("%")) {
                    String mkeyWord = keyWord.replace("%", "");
                    if (shape.mName.endsWith(mkeyWord)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        continue;
                    }
                } else if (keyWord.endsWith("%")) {
                    String mkeyWord = keyWord.replace("%", "");
                    if (shape.mName.startsWith(mkeyWord)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        continue;
                    }
                } else {
                    if (shape.mName.equals(keyWord)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        continue;
                    }
                }
            }
        }
        return pois;
    }

    /**
     * 查找周围POI点
     *
     * @param category 分类
     * @param length   范围
     * @param location 位置
     * @return POI点
     */
    public List<POI> findAroundPOIByCategory(String category, float length,
                                             Location location) {
        List<POI> pois = new ArrayList<POI>();
        if (location == null || !isLoadOver()) {
            return pois;
        }
        RTMapModel[] shapes = rtMapView.getModels();
        if (shapes == null || shapes.length == 0) {
            return pois;
        }
        for (RTMapModel shape : shapes) {
            // With no category every model within range is returned; otherwise the model's
            // category must match the % rules.
            if (TextUtils.isEmpty(category)) {

                float l = RMathUtils.distance(location.getX(),
                        location.getY(), shape.mCenter.x,
                        Math.abs(shape.mCenter.y));
                if (l <= length) {
                    POI poi = buildPoi(shape);
                    pois.add(poi);
                }
                continue;
            }
            if (TextUtils.isEmpty(shape.mCategory)) {
                continue;
            }

            float l = RMathUtils.distance(location.getX(),
                    location.getY(), shape.mCenter.x,
                    Math.abs(shape.mCenter.y));
            if (l <= length) {
                if (category.startsWith("%") && category.endsWith("%")) {
                    String mCate = category.replace("%", "");
                    if (shape.mCategory.contains(mCate)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        continue;
                    }
                } else if (category.startsWith("%")) {
                    String mCate = category.replace("%", "");
                    if (shape.mCategory.endsWith(mCate)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        continue;
                    }
                } else if (category.endsWith("%")) {
                    String mCate = category.replace("%", "");
                    if (shape.mCategory.startsWith(mCate)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        continue;
                    }
                } else {
                    if (shape.mCategory.equals(category)) {
                        POI poi = buildPoi(shape);
                        pois.add(poi);
                        continue;
                    }
                }
            }
        }
        return pois;
    }

    /**
     * 查找周围POI
     *
     * @param length   范围
     * @param location 位置
     * @return POI点
     */
    public List<POI> findAroundPOI(float length, Location location) {
        // Delegates with a lower bound of 0, so every named model within length is returned.
        return findPOIsInScope(0, length, location);
    }

    /**
     * Both bounds are inclusive: with start 5 and end 10, models at distance 5 and 10 are returned
     * and one at 4.9 is not.
     */
    public List<POI> findPOIsInScope(float start, float end,
                                     Location location) {
        List<POI> pois = new ArrayList<POI>();
        if (location == null || !isLoadOver()) {
            return pois;
        }
        RTMapModel[] shapes = rtMapView.getModels();
        if (shapes == null || shapes.length == 0) {
            return pois;
        }
        for (RTMapModel shape : shapes) {
            {
                if (TextUtils.isEmpty(shape.mName)) {
                    continue;
                }

                float l = RMathUtils.distance(location.getX(),
                        location.getY(), shape.mCenter.x,
                        Math.abs(shape.mCenter.y));

                if (l >= start && l <= end) {
                    POI poi = buildPoi(shape);
                    pois.add(poi);
                }
            }
        }
        return pois;

    }

    /**
     * 获取所有POI点（不含店名）
     *
     * @return POI点
     */
    public List<POI> getAllPOIs() {
        // Returns every model as a POI, named or not, once loading completes.
        List<POI> pois = new ArrayList<POI>();
        if (!isLoadOver()) {
            return pois;
        }
        RTMapModel[] shapes = rtMapView.getModels();
        if (shapes == null || shapes.length == 0) {
            return pois;
        }
        for (RTMapModel shape : shapes) {
            POI poi = buildPoi(shape);
            pois.add(poi);
        }

        return pois;
    }

    /**
     * 获取建筑信息
     *
     * @param callBack 建筑信息回调
     */
    public void getBuildingInfo(final OnInfoFetchedCallBack<BuildingInfo> callBack) {
        // Requests details for the current building; a non-zero error code gives the callback
        // null.
        RMBuildDetailUtil.requestBuildDetail(buildId, new RMBuildDetailUtil.OnGetBuildDetailListener() {
            @Override
            public void onFinished(RMBuildDetail result) {
                if (result.getError_code() == 0) {
                    callBack.onInfoFetch(result.getBuild());
                } else {
                    callBack.onInfoFetch(null);
                }
            }
        });
    }

    /**
     * 获取楼层信息
     *
     * @param callBack 楼层信息回调
     */
    public void getFloorInfo(final OnInfoFetchedCallBack<Floor> callBack) {

        // Requests details for the current building and floor; a non-zero error code gives the
        // callback null.
        RMFloorDetailUtil.requestFloorDetail(buildId, floor, new RMFloorDetailUtil.OnGetFloorDetailListener() {
            @Override
            public void onFinished(RMFloorDetail result) {
                if (result.getError_code() == 0) {
                    callBack.onInfoFetch(result.getFloor());
                } else {
                    callBack.onInfoFetch(null);
                }
            }
        });
    }

    /**
     * 获取电子围栏信息
     *
     * @param callBack 所有围栏信息回调
     */
    public void getGeoFencesInfo(final OnInfoFetchedCallBack<List<Fence>> callBack) {
        // Requests all fences of the current building; a non-zero error code gives the callback
        // null.
        RMGeoFenceUtil.requestGeoFences(buildId, new OnGeoFencesFetchedListener() {
            @Override
            public void onGeoFencesFetched(RMGeoFences result) {
                if (result.getError_code() == 0) {
                    callBack.onInfoFetch(result.getFences());
                } else {
                    callBack.onInfoFetch(null);
                }
            }
        });
    }

    /**
     * 获取当前建筑的POI点（含店名）
     *
     * @param floor     楼层ID
     * @param keyWords  关键字
     * @param pageIndex 页码
     * @param pageSize  个数
     */
    public void getPOIsFromThisBuilding(String floor, String keyWords, int pageIndex, int pageSize,
                                        final OnInfoFetchedCallBack<List<POIExt>> callBack) {
        RMSearchPoiUtil search = new RMSearchPoiUtil(
                XunluMap.getInstance().getApiKey());
        // Page sizes under 10 are raised to 10, so 5 becomes 10 while 20 stays 20; results go to
        // the callback, or null on an error code.
        search.setBuildid(buildId).setFloor(floor)
                .setKeywords(keyWords).setPageindex(pageIndex)
                .setPagesize(pageSize >= 10 ? pageSize : 10)
                .setOnSearchPOIExtListener(
                        new OnSearchPOIExtListener() {
                            @Override
                            public void onSearchPOI(RMPOIExts result) {
                                if (result.getError_code() == 0) {
                                    callBack.onInfoFetch(result.getPoilist());


                                } else {
                                    callBack.onInfoFetch(null);
                                }

                            }
                        }).searchPoi();
    }

    /**
     * 获取当前建筑的POI点（含店名）
     *
     * @param floor     楼层ID
     * @param categorys 分类信息
     * @param pageIndex 页码
     * @param pageSize  个数
     */
    public void getPOIsFromThisBuilding(String floor, String[] categorys, int pageIndex, int pageSize,
                                        final OnInfoFetchedCallBack<List<POI>> callBack) {
        // Copies the category ids into a list for the search request; this page size is passed
        // through unchanged.
        ArrayList<String> cates = new ArrayList<String>();
        for (String cate : categorys) {
            cates.add(cate);
        }
        RMSearchCatePoiUtil search = new RMSearchCatePoiUtil(
                XunluMap.getInstance().getApiKey());
        search.setBuildid(buildId).setFloor(floor)
                .setClassid(cates).setPageindex(pageIndex)
                .setPagesize(pageSize)
                .setOnSearchPoiListener(
                        new OnSearchPoiListener() {
                            @Override
                            public void onSearchPoi(RMPOIs result) {
                                if (result.getError_code() == 0) {

                                    callBack.onInfoFetch(result.getPoilist());
                                } else {
                                    callBack.onInfoFetch(null);
                                }
                            }
                        }).searchPoi();

    }

    /**
     * 获取当前建筑所有POI分类信息
     */
    public void getPOICategroy(final OnInfoFetchedCallBack<List<CateInfo>> callBack) {
        // Requests the current building's category list; a non-zero error code gives the callback
        // null.
        RMBuildPoiCateUtil.requestBuildPoiCate(buildId, new RMBuildPoiCateUtil.OnGetBuildPoiCateListener() {
            @Override
            public void onFinished(RMCateList result) {
                if (result.getError_code() == 0) {
                    callBack.onInfoFetch(result.getCatelist());
                } else {
                    callBack.onInfoFetch(null);
                }

            }
        });
    }

    /**
     * Static with a weak reference, so queued messages hold no strong link to the view; once the
     * view is collected, messages are ignored.
     */
    private static class MapMessageHandler extends Handler {

        WeakReference<MapView> mapViewRef;

        MapMessageHandler(MapView mapView) {
            mapViewRef = new WeakReference<MapView>(mapView);
        }

        @Override
        public void handleMessage(Message msg) {
            MapView mapView = mapViewRef.get();
            if (mapView == null) {
                return;
            }
            switch (msg.what) {
                case MSG_LAYOUT:
                    mapView.requestLayout();
                    break;
                case MSG_LOAD_BEGIN:
                    mapView.dispatchLoadBegin();
                    break;
                case MSG_LOAD_OVER:

                    mapView.dispatchLoadOver();
                    break;
                case MSG_LOAD_PROGRESS:
                    // Progress defaults to 0 when the Bundle lacks the key.
                    float pro = msg.getData().getFloat("progress", 0);
                    mapView.dispatchLoaded(pro);
                    break;
                case MSG_LOAD_ERROR:
                    // An empty or missing error text is reported as "error".
                    String msgs = msg.getData().getString("emsg");
                    mapView.dispatchLoadError(TextUtils.isEmpty(msgs) ? "error"
                            : msgs);
                    break;
                case MSG_STATUS:
                    float scale = msg.getData().getFloat("scale", 0);
                    float roll = msg.getData().getFloat("roll", 0);
                    float pitch = msg.getData().getFloat("pitch", 0);
                    mapView.dispatchMapStatus(scale, roll, pitch);
                    break;
            }

        }
    }

    /**
     * One slot per single callback kind, where setting replaces the previous one, and a list for
     * the many floor, build and location listeners.
     */
    static class MapCallBackInfo {
        public OnPoiSelectedCallBack poiSelectedCallBack;
        public OnMapTouchCallBack mapTouchCallBack;
        public OnMapModeChangedCallBack modeChangedCallBack;
        public OnMapLoadCallBack mapLoadCallBack;
        public OnMapStatusChangedCallBack statusChangedCallBack;
        public List<MapStateListener> floorChangedListeners = new LinkedList<MapStateListener>();
    }
}
