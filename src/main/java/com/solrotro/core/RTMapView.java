/*
 * Hosts a map rendering engine inside a FrameLayout, with either an RTMSurface or an RTMTexture
 * child as the drawing target, and exposes the engine's scene, overlay, camera and query commands
 * as plain Java methods. The constructor picks the child, takes that child's renderer as mapJni,
 * and every engine method then calls a native method on mapJni, passing the handle from
 * getMapInstance() first. Methods that change the camera also call requestMapRender so the active
 * child redraws. Overlay labels, lines and enclosures keep the native pointer returned when they
 * are added; a nonzero pointer marks an added overlay, and removal resets it to 0. Progress, frame
 * and pick events reach the host app only through the bridge set with setOnMapStatusChange, and
 * detaching the view from its window destroys the engine.
 */
package com.solrotro.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrotro.core.bridge.OnBrigdeCallBack;
import com.solrotro.core.callback.RTMapAdpterCallBack;
import com.solrotro.core.define.RTMapColor;
import com.solrotro.core.define.RTMapEnclosure;
import com.solrotro.core.define.RTMapLabel;
import com.solrotro.core.define.RTMapModel;
import com.solrotro.core.define.RTMapPointF;
import com.solrotro.core.define.RTMapPolyLine;
import com.solrotro.core.define.RTMapRectF;
import com.solrotro.core.define.RTMapState;
import com.solrotro.core.guesture.RTMapGuestureRecognizer;
import com.solrotro.core.surface.RTMSurface;
import com.solrotro.core.texture.RTMTexture;
import com.solrotro.core.utils.RTFontCreator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RTMapView extends FrameLayout {

    static {
        // Loads the native library once, when the class is first loaded, so it is present before
        // any constructor reaches a native method through mapJni.
        System.loadLibrary("rtmap-lib");
    }

    public RTFontCreator mFontCreator = new RTFontCreator();

    /**
     * Set in initRenderView from whichever child was created. Every engine method dereferences it,
     * so it must be set before any of them runs.
     */
    private RTMapJni mapJni = null;
    private RTMapGuestureRecognizer gestureRecognizer = null;
    /**
     * Last ACTION_DOWN position, overwritten on each new touch.
     */
    private float lastTouchX = 0, lastTouchY = 0;
    /**
     * Fixed at construction. Exactly one of surface and texture is created, the other stays null,
     * and the display setters check this flag before using either.
     */
    private boolean useSurface = false;
    private RTMSurface surface;
    private RTMTexture texture;
    /**
     * Stays null until setOnMapStatusChange is called, and each forwarding callback checks it, so
     * events are dropped rather than failing when no bridge is set.
     */
    private OnBrigdeCallBack statusCallback;

    /**
     * Layout-inflation constructor: always uses the texture child and then loads the default scene
     * from external storage.
     */
    public RTMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run before loadDefaultScene, because loadScene dereferences mapJni, which
        // initRenderView sets.
        initRenderView(context, false);
        loadDefaultScene();
    }

    /**
     * Programmatic constructor: lets the caller choose the surface child, and loads no scene, so
     * the caller must call loadScene or loadSceneFromJsonFile itself.
     */
    public RTMapView(Context context, boolean useSurface) {
        super(context);
        initRenderView(context, useSurface);
    }

    /**
     * Replaces any earlier bridge. Passing null stops all event forwarding.
     */
    public void setOnMapStatusChange(OnBrigdeCallBack brigde) {
        this.statusCallback = brigde;
    }

    private void loadDefaultScene() {
        // The scene lives at a fixed relative path under the external storage root. The file's
        // existence is not checked, and loadScene's boolean result is discarded.
        String scenePath = Environment.getExternalStorageDirectory().getPath();
        String filePath = "/rtmap/mdata/3657917b88a0afa72c4cdeb02ad5a98a";
        filePath = scenePath + filePath;
        loadScene(filePath);
    }

    /**
     * The two branches differ only in the child type. Each takes the renderer from its child
     * before adding the child, and both receive the same callback object built around this view.
     */
    private void initRenderView(Context context, boolean useSurface) {
        gestureRecognizer = new RTMapGuestureRecognizer(this);
        RTMapAdpterCallBack mMapCoreCallback = new RTMapAdpterCallBack(this);
        this.useSurface = useSurface;
        if (useSurface) {
            surface = new RTMSurface(context, mMapCoreCallback);
            // MATCH_PARENT in both directions makes the render child fill this FrameLayout.
            LayoutParams lp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            surface.setLayoutParams(lp);
            mapJni = surface.getRenderer();
            addView(surface);
        } else {
            texture = new RTMTexture(context, mMapCoreCallback);
            LayoutParams lp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            texture.setLayoutParams(lp);
            mapJni = texture.getRenderer();
            addView(texture);
        }
    }

    /**
     * if use RTSurface RTSurface嵌套时设置将SurfaceView 放置在顶层
     * @param onTop set the surface on top of the window
     */
    public void setZOrderOnTop(boolean onTop) {
        // Has an effect only in surface mode. In texture mode the call is ignored.
        if (useSurface && surface != null) {
            surface.setZOrderOnTop(onTop);
        }
    }

    /**
     * if use RTSurface RTSurface嵌套时设置将SurfaceView 放置下层
     * @param onTop  set the surface media on top of the window
     */
    public void setZOrderMediaOverlay(boolean onTop) {
        // Surface-mode only, like setZOrderOnTop.
        if (useSurface && surface != null) {
            surface.setZOrderMediaOverlay(onTop);
        }
    }

    /**
     * if use Texture  TextureView是否不透明显示
     * @param opaque {@code true}不透明；{@code false}透明
     */
    public void setOpaque(boolean opaque){
        // Texture-mode only. In surface mode the call is ignored.
        if (!useSurface && texture != null) {
            texture.setOpaque(opaque);
        }
    }

    /**
     * if use Texture  设置透明度 1-完全不透明；0.几就是不同程度透明
     */
    @Override
    public void setAlpha(@FloatRange(from=0.0,   to=1.0) float alpha){
        // Overrides View.setAlpha without calling super, so this container's own alpha never
        // changes. In texture mode only the child's alpha is set, and in surface mode the call
        // does nothing.
        if (!useSurface && texture != null) {
            texture.setAlpha(alpha);
        }
    }

    /**
     * 更新地图，请求底层重新绘制
     */
    public void requestMapRender() {
        // Requests a redraw on whichever child useSurface says exists. Camera methods below call
        // this after each native change.
        if (useSurface) {
            if (surface != null) {
                surface.requestRender();
            }
        } else {
            if (texture != null) {
                texture.requestRender();
            }
        }
    }
    /**
     * Native handle of the engine instance, which every native call in this class receives as its
     * first argument.
     */
    public long getMapInstance(){
        return this.mapJni.getMapInstance();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        // Only ACTION_DOWN updates the stored touch position; every other action leaves it
        // unchanged.
        int actionMask = event.getActionMasked();
        switch (actionMask) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = x;
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (lastTouchX == x) {
                    float lastY = lastTouchY;
                }
                break;
            }
            default:
                break;
        }
        // Every event is passed to the gesture recognizer, and its return value decides whether
        // the event counts as consumed.
        return gestureRecognizer.onTouchEvent(event);
    }

    /**
     * 加载资源，主要用来加载显示用到图片和字符数据
     * @param fileNamePath 图片或者字符数据路径
     * @param resType  资源类型，0-texture, 其他-raw data
     * @param fromAssets 加载的文件是否在assets目录
     * @return 资源数据(图片为宽、高各4字节后接像素数据)
     */
    public byte[] loadResByName(String fileNamePath, int resType, boolean fromAssets) {
        // Returns null for a null path, and also on an empty stream, an undecodable image, an
        // IOException or an OutOfMemoryError, so callers must handle null.
        if (fileNamePath == null) {
            return null;
        }
        AssetManager am = this.getContext().getAssets();
        String tempFileNamePath = fileNamePath;
        InputStream is = null;
        try {
            // For textures, a path with no dot anywhere gets ".png" appended: "icon" becomes
            // "icon.png", while "icon.jpg" is kept. Because the whole path is searched,
            // "dir.v2/icon" is also kept as it is.
            if (resType == 0 && tempFileNamePath.indexOf(".") == -1) {
                tempFileNamePath = fileNamePath + ".png";
            }
            // fromAssets picks the APK assets through the AssetManager. Otherwise the path is
            // opened on the file system.
            if (fromAssets) {
                is = am.open(tempFileNamePath);
            } else {
                is = new FileInputStream(tempFileNamePath);
            }
            // available() is taken as the total size. It both rejects empty resources and sizes
            // the raw-data buffer below.
            int bufferLen = is.available();
            if (bufferLen == 0) {
                return null;
            }
            if (resType == 0) {
                Bitmap mBitmap = BitmapFactory.decodeStream(is);
                if (mBitmap == null) {
                    return null;
                }
                int imageW = mBitmap.getWidth();
                int imageH = mBitmap.getHeight();
                // Derives bytes per pixel from the row stride by integer division: a
                // 100-pixel-wide ARGB_8888 row of 400 bytes gives 4.
                int mBytesPerPixel = mBitmap.getRowBytes() / imageW;
                byte[] bufferByte = new byte[imageW * imageH * mBytesPerPixel];
                // Eight extra bytes hold a header at the start of the result, followed by the
                // pixel data.
                byte[] returnByte = new byte[imageW * imageH * mBytesPerPixel + 8];
                ByteBuffer imageData = ByteBuffer.wrap(bufferByte);
                ByteBuffer returnData = ByteBuffer.wrap(returnByte);
                // Native order makes the width and height integers written by putInt match the
                // device's byte layout.
                imageData.order(ByteOrder.nativeOrder());
                returnData.order(ByteOrder.nativeOrder());
                mBitmap.copyPixelsToBuffer(imageData);
                // Pixels are copied in after the 8-byte header, at offset 8.
                System.arraycopy(bufferByte, 0, returnByte, 8, bufferByte.length);
                ((Buffer) returnData).position(0);
                // Width fills bytes 0 to 3 and height fills bytes 4 to 7. For a 2x3 ARGB_8888
                // image that gives 24 pixel bytes in a 32-byte array.
                returnData.putInt(imageW);
                returnData.putInt(imageH);
                return returnByte;
            } else {
                byte[] bufferByte = new byte[bufferLen];
                int offset = 0;
                // read may return fewer bytes than requested, so the loop keeps reading until
                // bufferLen bytes are filled, advancing offset by each count.
                while (offset < bufferLen) {
                    offset += is.read(bufferByte, offset, bufferLen - offset);
                }
                return bufferByte;
            }
        } catch (IOException e) {
            // Read failures are reported as null rather than thrown.
            return null;
        } catch (OutOfMemoryError e) {
            // A bitmap or buffer too large to allocate also yields null instead of crashing the
            // caller.
            return null;
        } finally {
            // The stream is closed on every path, including the early null returns inside the try.
            // Errors while closing are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 地图正在loading时回调
     * @param loading 加载进度
     */
    public void onMapLoading(float loading){
        // Logs the progress value and passes it to the bridge's onMapLoaded, if a bridge is set.
        Log.d("RTMap",  "onMapLoading map loading:" + loading);
        if(this.statusCallback != null) {
            this.statusCallback.onMapLoaded(loading);
        }

    }

    /**
     * 地图每帧就绘制前状态回调map state信息
     * @param mapState
     */
    public void onBeforeRender(RTMapState mapState){
        // Only logs the state before a frame; nothing is forwarded to the bridge.
        Log.d("RTMap",  "onBeforeRender mapState: rotate:" + mapState.mRotatAngle
                + ", zoomScale: " + mapState.mZoomScale
                + ", mPitchAngle: " + mapState.mPitchAngle
                + ", mRenderTime: " + mapState.mRenderTime);
    }

    /**
     * 地图每帧就绘制后状态回调map state信息
     * @param mapState
     */
    public void onAfterRender(RTMapState mapState){
        Log.d("RTMap",  "onAfterRender mapState: rotate:" + mapState.mRotatAngle
                + ", zoomScale: " + mapState.mZoomScale
                + ", mPitchAngle: " + mapState.mPitchAngle
                + ", mRenderTime: " + mapState.mRenderTime);
        // After each frame the state is forwarded as onMapStatusChanged, so a bridge hears about
        // camera changes once per rendered frame.
        if(this.statusCallback != null) {
            this.statusCallback.onMapStatusChanged(mapState);
        }
    }

    /**
     * 实时拾取交互，用来拾取地图上model信息
     * @param model point pick result
     */
    public void onPickup(RTMapModel model) {
        // Forwards a picked model to the bridge. The pickup method below instead returns its
        // result directly to its caller.
        if(this.statusCallback != null) {
            this.statusCallback.onPickUp(model);
        }
    }

    /**
     * 实时拾取交互，用来拾取地图上model信息
     * @param screenX screen point x
     * @param screenY screen point y
     * @return models picked
     */
    public RTMapModel pickup(float screenX, float screenY) {
        // Queries the engine right away for the model under the given screen point.
        return mapJni.nativePickup(mapJni.getMapInstance(), screenX, screenY);
    }

    /**
     * 飞行移动
     * @param _dir 移动方向的向量
     * @param _speed 速度
     */
    public void translationFly(float[] _dir, float _speed) {
        // _dir must hold at least three elements, read as the x, y and z components of the
        // direction.
        mapJni.nativeTranslationFly(mapJni.getMapInstance(), _dir[0], _dir[1], _dir[2], _speed);
    }

    /**
     * 停止飞行移动
     */
    public void stopTranslationFly() {
        mapJni.nativeStopTranslationFly(mapJni.getMapInstance());
    }

    /**
     * 销毁地图渲染引擎
     */
    public void destoryMapEngine() {
        // Also called by onDetachedFromWindow, so removing the view from its window destroys the
        // engine instance.
        mapJni.nativeDestoryMapEngine(mapJni.getMapInstance());
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after super.onDetachedFromWindow has completed.
        destoryMapEngine();
    }

    /**
     * 加载场景文件
     * @param sceneFilePath 场景文件路径
     */
    public boolean loadScene(String sceneFilePath) {
        // Returns the native engine's success flag for the load.
        return mapJni.nativeLoadScene(mapJni.getMapInstance(), sceneFilePath);
    }

    /**
     * 加载json格式场景文件
     * @param sceneJsonFilePath json格式场景文件路径
     */
    public boolean loadSceneFromJsonFile(String sceneJsonFilePath) {
        return mapJni.nativeLoadSceneFromJson(mapJni.getMapInstance(), sceneJsonFilePath);
    }

    /**
     * 设置样式配置文件
     * @param styleConfigFilePath 样式文件路径
     */
    public boolean setStyleConfigFile(String styleConfigFilePath) {
        return mapJni.nativeLoadStyle(mapJni.getMapInstance(), styleConfigFilePath);
    }

    /**
     * 获取场景数据版本
     * @param sceneFilePath 场景文件路径来区分场景
     * @return 场景数据版本
     */
    public int getSceneDataVersion(String sceneFilePath) {
        return mapJni.nativeGetSceneDataVersion(mapJni.getMapInstance(), sceneFilePath);
    }

    /**
     * 添加label
     * @param label label数据
     */
    public void addOverlayLabel(RTMapLabel label) {
        // Labels with no image pixels are skipped and keep their previous pointer, so later label
        // calls that require a nonzero pointer do nothing for them.
        if (label != null && label.mImagePixels != null) {
            long retPtr = mapJni.nativeAddOverlayLabel(mapJni.getMapInstance(),
                    label.mImageKey, label.mImagePixels,label.mWidth, label.mHeight,
                    label.mSelectImagePixels, label.mSelect_Width,label.mSelect_Height,
                    label.mPosition, label.mAnchorPoint, label.mSelectAnchorPoint);
            // The returned native pointer marks the label as added. The set and remove methods
            // below use it as the key.
            label.setInnerPtr(retPtr);
        }
    }

    /**
     * 移出label
     * @param label label数据，如果label为null,移出所有label
     */
    public void removeOverlayLabel(RTMapLabel label) {
        // A non-null label is removed only if it was added. A null label sends pointer 0, which
        // the engine treats as removing all labels.
        if (label != null) {
            if (label.getInnerPtr() != 0) {
                mapJni.nativeRemoveOverlayLabel(mapJni.getMapInstance(), label.getInnerPtr());
                // Resetting to 0 makes a second remove of the same label a no-op.
                label.setInnerPtr(0);
            }
        } else {
            mapJni.nativeRemoveOverlayLabel(mapJni.getMapInstance(), 0);
        }
    }

    /**
     * 设置labe图片
     * @param label label数据
     * @param image 图片,格式须为ARGB_8888
     * @param imgKey 图片唯一标识
     * @param anchorPoint 图片锚点
     * @param duration_milliSecond 动画时长,单位:毫秒
     */
    public void setOverlayLabelImage(RTMapLabel label, Bitmap image, String imgKey, RTMapPointF anchorPoint, int duration_milliSecond) {
        // Labels not yet added are ignored without any log.
        if (label != null && label.getInnerPtr() != 0) {
            // Only non-null ARGB_8888 bitmaps are sent. anchorPoint must be non-null, because it
            // is read unconditionally.
            if (image != null && image.getConfig()== Bitmap.Config.ARGB_8888) {
                float anchorX = anchorPoint.x;
                float anchorY = anchorPoint.y;
                int imageW = image.getWidth();
                int imageH = image.getHeight();
                // Same stride-based bytes-per-pixel calculation as loadResByName, but with no
                // header: width and height go to the native call as separate arguments.
                int mBytesPerPixel = image.getRowBytes() / imageW;
                byte[] bufferByte = new byte[imageW * imageH * mBytesPerPixel];
                ByteBuffer imageData = ByteBuffer.wrap(bufferByte);
                imageData.order(ByteOrder.nativeOrder());
                image.copyPixelsToBuffer(imageData);
                mapJni.nativeSetOverlayLabelImage(mapJni.getMapInstance(), label.getInnerPtr(), imgKey, bufferByte, imageW, imageH, anchorX, anchorY, duration_milliSecond);
            }else {
                try {
                    // The exception is thrown and caught right away, only so that the log entry
                    // carries a stack trace.
                    throw new Exception();
                }catch (Exception e) {
                    Log.e("RTMap","Exception: Error: label bitmap is not ARGB_8888 or null!", e);
                }
            }
        }
    }

    /**
     * 设置label位置
     * @param label label数据
     * @param pos 位置
     * @param duration_milliSecond 位移动画时长，单位：毫秒
     */
    public void setOverlayLabelPosition(RTMapLabel label, RTMapPointF pos, int duration_milliSecond) {
        if (label != null && label.getInnerPtr() != 0) {
            // The new position is stored on the label only when it is added, and is then sent with
            // a z component. pos must be non-null.
            label.mPosition = pos;
           mapJni.nativeSetOverlayLabelPosition(mapJni.getMapInstance(), label.getInnerPtr(), pos.x, pos.y, pos.z, duration_milliSecond);
        }
    }

    /**
     * 设置label旋转
     * @param label label数据
     * @param rotateZAngle 旋转角度
     * @param duration_milliSecond 旋转动画时长，单位：毫秒
     */
    public void setOverlayLabelRotate(RTMapLabel label, float rotateZAngle, int duration_milliSecond) {
        if (label != null && label.getInnerPtr() != 0) {
            mapJni.nativeSetOverlayLabelRotate(mapJni.getMapInstance(),label.getInnerPtr(), rotateZAngle, duration_milliSecond);
        }
    }

    /**
     * 设置label-图片 缩放比例
     * @param label label数据
     * @param scale 缩放比例
     * @param duration_milliSecond 缩放动画时长，单位：毫秒
     */
    public void setOverlayLabelScale(RTMapLabel label, float scale, int duration_milliSecond) {
        if (label != null && label.getInnerPtr() != 0) {
            mapJni.nativeSetOverlayLabelScale(mapJni.getMapInstance(),label.getInnerPtr(), scale, duration_milliSecond);
        }
    }


    /**
     * 添加线
     * @param line line直线数据
     */
    public void addOverlayLine(RTMapPolyLine line) {
        // Lines with null coordinates are skipped and their pointer stays unchanged.
        if (line != null && line.lineCoords() != null) {
            int type = line.getType();
            float lineWidth = line.getLineWidth();
            float[] lineColor = line.getLineColor();
            long retPtr = mapJni.nativeAddOverlayLine(mapJni.getMapInstance(),
                    line.lineCoords(), type, lineWidth, lineColor[0], lineColor[1], lineColor[2], lineColor[3]);
            line.setInnerPtr(retPtr);
        }
    }

    /**
     * 移出线
     * @param line line直线数据,如果line为null，移除所有线
     */
    public void removeOverlayLine(RTMapPolyLine line) {
        if (line != null) {
            if (line.getInnerPtr() != 0) {
                // The engine needs both the pointer and the line type to find the line to remove.
                mapJni.nativeRemoveOverlayLine(mapJni.getMapInstance(), line.getInnerPtr(),line.getType());
                line.setInnerPtr(0);
            }
        } else {
            // A null line sends pointer 0 and type 0, meaning remove all lines.
            mapJni.nativeRemoveOverlayLine(mapJni.getMapInstance(), 0, 0);
        }
    }

    /**
     * 设置直线颜色
     * @param line line数据
     * @param r 颜色分量0-1
     * @param g 颜色分量0-1
     * @param b 颜色分量0-1
     * @param a 颜色分量0-1
     */
    public void setOverlayLineColor(RTMapPolyLine line, float r, float g, float b, float a) {
        if (line != null) {
            // The color is stored on the line even when it has not been added, so a later
            // addOverlayLine picks it up through getLineColor.
            line.setLineColor(r,g,b,a);
            if (0 != line.getInnerPtr()) {
                mapJni.nativeSetOverlayLineColor(mapJni.getMapInstance(), line.getInnerPtr(), line.getType(), r, g, b, a);
            }
        }
    }

    /**
     * 设置高亮直线，line尚未添加时先添加
     * @param line line高亮直线数据
     * @param newType 高亮线类型：新线型
     * @param indexFrom 将要高亮显示的起点坐标下标
     * @param indexTo 将要高亮显示的终点坐标下标
     */
    public void setOverlayLineSegmentStyle(RTMapPolyLine line,int newType,int indexFrom,int indexTo) {
        if(line != null) {
            // Adds the line first if needed. If addOverlayLine skips it because its coordinates
            // are null, the pointer stays 0 and that 0 is passed on.
            if (line.getInnerPtr() == 0) {
                addOverlayLine(line);
            }
            // indexFrom and indexTo are passed through unchecked and address entries of the line's
            // coordinates.
            mapJni.nativeSetOverlayLineSegmentStyle(mapJni.getMapInstance(),line.getInnerPtr(),line.getType(),newType,indexFrom,indexTo);
        }
    }

    /**
     * 添加圆/多边形
     * @param enclosure enclosure数据
     */
    public void addOverlayEnclosure(RTMapEnclosure enclosure) {
        if (enclosure != null) {
            float borderWidth = enclosure.getBorderWidth();
            RTMapColor color = enclosure.getColor();
            RTMapColor borderColor = enclosure.getBorderColor();
            // Unlike lines and labels, any non-null enclosure is added. Its color and border color
            // must be non-null, since their fields are read here.
            long retPtr = mapJni.nativeAddOverlayEnclosure(mapJni.getMapInstance(),enclosure.getType(), enclosure.getCenter(),enclosure.getRadius(),enclosure.getCoords(), color.r, color.g, color.b, color.a,borderColor.r, borderColor.g, borderColor.b, borderColor.a, borderWidth);
            enclosure.setInnerPtr(retPtr);
        }
    }

    /**
     * 移除圆/多边形
     * @param enclosure enclosure数据,如果enclosure为null，移出所有圆/多边形
     */
    public void removeOverlayEnclosure(RTMapEnclosure enclosure) {
        if (enclosure != null) {
            if (enclosure.getInnerPtr() != 0) {
                // Same pointer-based removal as labels. A null enclosure on the other branch sends
                // 0 to remove all enclosures.
                mapJni.nativeRemoveOverlayEnclosure(mapJni.getMapInstance(), enclosure.getInnerPtr());
                enclosure.setInnerPtr(0);
            }
        } else {
            mapJni.nativeRemoveOverlayEnclosure(mapJni.getMapInstance(), 0);
        }
    }

    /**
     * 设置圆/多边形颜色
     * @param enclosure enclosure数据
     * @param color 填充颜色
     * @param borderColor 边框颜色
     */
    public void setOverlayEnclosureColor(RTMapEnclosure enclosure, RTMapColor color, RTMapColor borderColor) {
        if (enclosure != null) {
            // Colors are stored on the enclosure first, so an enclosure added later uses them even
            // if the native update is skipped now.
            enclosure.setColor(color);
            enclosure.setBorderColor(borderColor);
            if (0 != enclosure.getInnerPtr()) {
                mapJni.nativeSetOverlayEnclosureColor(mapJni.getMapInstance(), enclosure.getInnerPtr(), color.r,color.g, color.b, color.a, borderColor.r,borderColor.g, borderColor.b, borderColor.a);
            }
        }
    }

    /**
     * 判断点是否在圆/多边形内
     * @param point 待判断的点
     * @param enclosure 圆/多边形
     * @return true：表示点在圆/多边形内;false:表示点在圆/多边形外
     */
    public boolean isPointInEnclosure(RTMapPointF point, RTMapEnclosure enclosure) {
        // An enclosure that is null or not added yields false without a native call. point must be
        // non-null.
        if (null != enclosure && enclosure.getInnerPtr() != 0) {
            return mapJni.nativeIsPointInEnclosure(mapJni.getMapInstance(), point.x, point.y, enclosure.getInnerPtr());
        }
        return false;
    }

    /**
     * 判断点是否在多边形内
     *
     * @param point 要判断的点
     * @param polygonPoints 多边形点集
     * @return 判定结果
     */
    public boolean isPointInPolygon(RTMapPointF point, RTMapPointF[] polygonPoints) {
        // A null polygon yields false. point must be non-null, because its fields are read.
        if (null == polygonPoints) {
            return false;
        }
        return mapJni.nativeIsPointInPolygon(mapJni.getMapInstance(), point.x, point.y, polygonPoints);
    }

    /**
     * 是否允许显示label
     *
     * @param show  true-允许
     */
    public void showLabelsAllow(boolean show) {
        // Sets whether labels may be shown, through the native engine.
        mapJni.nativeShowLabelsAllow(mapJni.getMapInstance(), show);

    }

    /**
     * 是否icon图标优先显示
     *
     * @param iconFirst true-图标优先
     */
    public void showLabelsIconFirst(boolean iconFirst) {
        mapJni.nativeShowLabelsIconFirst(mapJni.getMapInstance(), iconFirst);

    }

    /**
     * 锁定地图视角旋转角度
     *
     */
    public void mapLockRotate() {
        // Locks the view's rotation angle in the engine. mapUnlockRotate releases the lock.
        mapJni.nativeMapLockRotate(mapJni.getMapInstance());
    }

    /**
     * 锁定地图视角倾斜角度
     *
     */
    public void mapLockPitch() {
        mapJni.nativeMapLockPitch(mapJni.getMapInstance());
    }

    /**
     * 解锁地图视角旋转角度
     *
     */
    public void mapUnlockRotate() {
        mapJni.nativeMapUnlockRotate(mapJni.getMapInstance());
    }

    /**
     * 解锁地图视角倾斜角度
     *
     */
    public void mapUnlockPitch() {
        mapJni.nativeMapUnlockPitch(mapJni.getMapInstance());
    }

    /**
     * 获取是否允许手势操作
     *
     * @param gestureType 手势类型
     * @return true-允许手势操作 false-不允许手势操作
     */
    public boolean getGestureEnable(int gestureType) {
        // gestureType is an engine-defined code, passed through unchanged.
        return mapJni.nativeGetGestureEnable(mapJni.getMapInstance(), gestureType);
    }

    /**
     * 设置是否允许手势操作
     *
     * @param gestureType 手势类型
     * @param enable true:允许 false:不允许
     */
    public void setGestureEnable(int gestureType, boolean enable) {
        mapJni.nativeSetGestureEnable(mapJni.getMapInstance(), gestureType, enable);
    }

    /**
     * 实时拾取交互开启动画
     *
     * @param enable true-允许点击事件  false-不允许点击事件
     * @param animation false-不产生动画  true-产生动画反馈
     */
    public void setPickupEnable(boolean enable, boolean animation) {
        // enable controls whether taps trigger picking. animation controls whether a pick gives
        // animated feedback.
        mapJni.nativeSetPickupEnable(mapJni.getMapInstance(), enable, animation);
    }

    /**
    * 打开或关闭地图手势旋转接口
    *
    * @param enable true-打开  false-关闭
    */
    public void setRotateEnable(boolean enable) {
        mapJni.nativeSetRotateEnable(mapJni.getMapInstance(), enable);
    }

    /**
     * 地图绕屏幕中点旋转,change > 0顺时针,change < 0逆时针
     *
     * @param change 地图视角旋转角度偏移
     */
    public void rotate(float change) {
        // The two zeros are passed as the rotation center, which the doc comment describes as the
        // screen center. A duration of 0 is passed, then a redraw is requested.
        mapJni.nativeRotate(mapJni.getMapInstance(), 0.0f, 0.0f, change, 0);
        this.requestMapRender();
    }

    /**
     * 地图绕屏幕中点旋转,change > 0顺时针,change < 0逆时针
     *
     * @param change 地图视角旋转角度偏移
     * @param duration_milliSecond 旋转动画时长，单位：毫秒
     */
    public void rotate(float change, int duration_milliSecond) {
        mapJni.nativeRotate(mapJni.getMapInstance(), 0.0f, 0.0f, change, duration_milliSecond);
        this.requestMapRender();
    }

    /**
     * 地图绕屏幕中点旋转
     *
     * @param angle 地图旋转角度
     */
    public void rotateTo(float angle) {
        // Absolute form of rotate: angle is the target angle, not an offset.
        mapJni.nativeRotateTo(mapJni.getMapInstance(), 0.0f, 0.0f, angle, 0);
        this.requestMapRender();
    }

    /**
     * 地图绕屏幕中点旋转
     *
     * @param angle 地图旋转角度
     * @param duration_milliSecond 旋转动画时长，单位：毫秒
     */
    public void rotateTo(float angle, int duration_milliSecond) {
        mapJni.nativeRotateTo(mapJni.getMapInstance(), 0.0f, 0.0f, angle, duration_milliSecond);
        this.requestMapRender();
    }

    /**
     * 打开或关闭地图手势倾斜接口
     *
     * @param enable true-打开  false-关闭
     */
    public void setPitchEnable(boolean enable) {
        mapJni.nativeSetPitchEnable(mapJni.getMapInstance(), enable);
    }

    /**
     * 地图倾斜,change > 0贴近地面,change < 0更远离地面
     *
     * @param change 地图倾斜偏移角度
     */
    public void pitch(float change) {
        // Relative pitch with duration 0. The sign of change picks the direction, as the doc
        // comment describes.
        mapJni.nativePitch(mapJni.getMapInstance(), change, 0);
        this.requestMapRender();

    }

    /**
     * 地图倾斜,change > 0贴近地面,change < 0更远离地面
     *
     * @param change 地图倾斜偏移角度
     * @param duration_milliSecond 倾斜动画时长，单位：毫秒
     */
    public void pitch(float change, int duration_milliSecond) {
        mapJni.nativePitch(mapJni.getMapInstance(), change, duration_milliSecond);
        this.requestMapRender();

    }

    /**
     * 地图倾斜
     *
     * @param angle 倾斜角度
     */
    public void pitchTo(float angle) {
        // Absolute form of pitch: angle is the target pitch.
        mapJni.nativePitchTo(mapJni.getMapInstance(), angle, 0);
        this.requestMapRender();
    }

    /**
     * 地图倾斜
     *
     * @param angle 倾斜角度
     * @param duration_milliSecond 倾斜动画时长，单位：毫秒
     */
    public void pitchTo(float angle, int duration_milliSecond) {
        mapJni.nativePitchTo(mapJni.getMapInstance(), angle, duration_milliSecond);
        this.requestMapRender();
    }

    /**
     * 打开或关闭地图手势缩放接口
     *
     * @param enable true-打开  false-关闭
     */
    public void setZoomEnable(boolean enable) {
        mapJni.nativeSetZoomEnable(mapJni.getMapInstance(), enable);
    }

    /**
     * 地图放大,scale > 1放大,scale < 1缩小
     *
     * @param scale 地图放大比例参数
     */
    public void zoom(float scale) {
        // scale is a factor relative to the current zoom: 2 doubles it and 0.5 halves it, as the
        // doc comment describes.
        mapJni.nativeZoom(mapJni.getMapInstance(), scale, 0);
        this.requestMapRender();
    }

    /**
     * 设置地图级别
     *
     * @param level 地图级别参数
     */
    public void setZoomLevel(float level) {
        // Sets an absolute zoom level, unlike zoom, which applies a relative factor.
        mapJni.nativeSetZoomLevel(mapJni.getMapInstance(), level, 0);
        this.requestMapRender();
    }

    /**
     * 获取地图级别
     *
     * @return 底层引擎的缩放级别
     */
    public float zoomLevel() {
        // Reads the engine's current zoom level without requesting a redraw.
        return mapJni.nativeZoomLevel(mapJni.getMapInstance());
    }

    /**
     * 地图放大,scale > 1放大,scale < 1缩小
     *
     * @param scale 地图放大比例参数
     * @param duration_milliSecond 放大动画时长，单位：毫秒
     */
    public void zoom(float scale, int duration_milliSecond) {
        mapJni.nativeZoom(mapJni.getMapInstance(), scale, duration_milliSecond);
        this.requestMapRender();
    }

    /**
     * 设置地图级别
     *
     * @param level 地图级别参数
     * @param duration_milliSecond 级别动画时长，单位：毫秒
     */
    public void setZoomLevel(float level, int duration_milliSecond) {
        mapJni.nativeSetZoomLevel(mapJni.getMapInstance(), level, duration_milliSecond);
        this.requestMapRender();
    }

    /**
    * 打开或关闭地图手势移动接口
    *
    * @param enable true-打开  false-关闭
    */
    public void setMoveEnable(boolean enable) {
        mapJni.nativeSetMoveEnable(mapJni.getMapInstance(), enable);
    }

    /**
     * 地图移动
     *
     * @param offsetX 地图X方向偏移
     * @param offsetY 地图Y方向偏移
     * @param offsetZ 地图Z方向偏移
     */
    public void move(float offsetX, float offsetY, float offsetZ) {
        // Offsets are relative to the current position on all three axes.
        mapJni.nativeMove(mapJni.getMapInstance(), offsetX, offsetY, offsetZ, 0);
        this.requestMapRender();
    }

    /**
     * 地图移动
     *
     * @param x 移动到地图X
     * @param y 移动到地图Y
     */
    public void moveTo(float x, float y) {
        // Moves to absolute x and y through a separate native entry point from the three-axis
        // moveTo.
        mapJni.nativeMoveToXY(mapJni.getMapInstance(), x, y, 0);
        this.requestMapRender();
    }

    /**
     * 地图移动
     *
     * @param x 移动到地图X
     * @param y 移动到地图Y
     * @param z 移动到地图Z
     */
    public void moveTo(float x, float y, float z) {
        mapJni.nativeMoveToXYZ(mapJni.getMapInstance(), x, y, z, 0);
        this.requestMapRender();
    }

    /**
     * 地图移动
     *
     * @param offsetX 地图X方向偏移
     * @param offsetY 地图Y方向偏移
     * @param offsetZ 地图Z方向偏移
     * @param duration_milliSecond 移动时长，单位：毫秒
     */
    public void move(float offsetX, float offsetY, float offsetZ, int duration_milliSecond) {
        mapJni.nativeMove(mapJni.getMapInstance(), offsetX, offsetY, offsetZ, duration_milliSecond);
        this.requestMapRender();
    }

    /**
     * 地图移动
     *
     * @param x 移动到地图X
     * @param y 移动到地图Y
     * @param duration_milliSecond 移动时长，单位：毫秒
     */
    public void moveTo(float x, float y, int duration_milliSecond) {
        mapJni.nativeMoveToXY(mapJni.getMapInstance(), x, y, duration_milliSecond);
        this.requestMapRender();
    }

    /**
     * 地图移动
     *
     * @param x 移动到地图X
     * @param y 移动到地图Y
     * @param z 移动到地图Z
     * @param duration_milliSecond 移动时长，单位：毫秒
     */
    public void moveTo(float x, float y, float z, int duration_milliSecond) {
        mapJni.nativeMoveToXYZ(mapJni.getMapInstance(), x, y, z, duration_milliSecond);
        this.requestMapRender();
    }

    /**
     * 地图中显示所有建筑物
     */
    public void overallView() {
        // Asks the engine to frame the whole scene, then requests a redraw.
        mapJni.nativeOverallView(mapJni.getMapInstance());
        this.requestMapRender();
    }

    /**
     * 显示点所在屏幕区域
     *
     * @param points 地图点集
     * @param rect 最终显示点集在屏幕的区域
     * @param duration_milliSecond 移动到区域的动画时长，单位：毫秒
     */
    public void overallViewMapPointsInScreenRect(RTMapPointF[] points, RTMapRectF rect, int duration_milliSecond) {
        // Fewer than two points or a null rectangle makes the call a no-op, with no redraw.
        if (points == null || points.length < 2 || rect==null) {
            return;
        }
        float rectX = rect.leftTop.x;
        float rectY = rect.leftTop.y;
        // Converts the corner rectangle to origin plus size: leftTop (10,20) and rightBottom
        // (110,220) give x 10, y 20, width 100, height 200.
        float rectWidth = rect.rightBottom.x - rectX;
        float rectHeight = rect.rightBottom.y - rectY;
        mapJni.nativeOverallViewMapPointsInScreenRect(mapJni.getMapInstance(), points, rectX, rectY, rectWidth, rectHeight, duration_milliSecond);
        this.requestMapRender();
    }

    /**
     * 获取地图当前状态信息
     *
     * @return  当前3D地图状态
     */
    public RTMapState mapState() {
        // Returns a snapshot from the engine, the same kind of state that onAfterRender forwards
        // each frame.
        return mapJni.nativeMapState(mapJni.getMapInstance());
    }

    /**
     * 获取底层引擎MapView的可视区域
     *
     * @return  MapView区域
     */
    public RTMapRectF floorBound() {
        return mapJni.nativeFloorBound(mapJni.getMapInstance());
    }

    /**
     * 获取建筑方向角度
     *
     * @return 底层引擎的建筑方向角度
     */
    public float buildingTowardsAngle() {
        return mapJni.nativeBuildingTowardsAngle(mapJni.getMapInstance());
    }

    /**
     * 获取当前3D地图所有模型
     *
     * @return  当前3D地图所有模型
     */
    public RTMapModel[] getModels() {
        return mapJni.nativeGetModels(mapJni.getMapInstance());
    }

    /**
     * 屏幕转地图位置接口
     *
     * @param screenX 屏幕横坐标
     * @param screenY 屏幕纵坐标
     * @return  屏幕位置对应的位置
     */
    public RTMapPointF convertScreenToMap(float screenX, float screenY) {
        // Screen coordinates are in this view's pixel space, the same space used by pickup.
        return mapJni.nativeConvertScreenToMap(mapJni.getMapInstance(), screenX, screenY);
    }

    /**
     * 地图转屏幕位置接口
     *
     * @param mapCoord 地图坐标
     * @return  地图位置对应屏幕位置
     */
    public RTMapPointF convertMapToScreen(RTMapPointF mapCoord) {
        // mapCoord must be non-null. Its x, y and z are passed as separate values.
        return mapJni.nativeConvertMapToScreen(mapJni.getMapInstance(), mapCoord.x, mapCoord.y, mapCoord.z);
    }
}
