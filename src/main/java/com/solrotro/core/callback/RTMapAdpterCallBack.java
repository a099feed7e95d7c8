/*
 * Adapts calls into the map view: each method forwards to the RTMapView given at construction or
 * to its mFontCreator. Together they cover resource bytes, text pixel masks and widths, redraw
 * requests, load progress, render hooks and picked models. A handle from the native init() is kept
 * alongside, and getMapInstance exposes the view's own handle.
 */
package com.solrotro.core.callback;

import com.solrotro.core.RTMapView;
import com.solrotro.core.define.RTMapModel;
import com.solrotro.core.define.RTMapState;

public class RTMapAdpterCallBack {

    private long mInstance = 0;

    // 底图类
    public RTMapView mMapView;

    // 构造方法
    public RTMapAdpterCallBack(RTMapView _mapView) {
        // init() runs before mMapView is assigned, so the view is still null during that native
        // call; the returned handle is stored for getInstance.
        mInstance = this.init();
        mMapView = _mapView;
    }

    /*
     *
     * 1.获取JNI层的当前类实例
     */
    public long getInstance() {
        return mInstance;
    }

    /*
     *
     * 1.获取JNI层的底图类实例
     */
    public long getMapInstance() {
        return mMapView.getMapInstance();
    }

    public byte[] loadMapResource(String resName, int resType, boolean fromAssets) {
        return mMapView.loadResByName(resName, resType, fromAssets);
    }

    /*
    * 1.获取字体轮廓Pixels
    */
    public byte[] getTextMouldPixels(String szText, float fTextSize) {
        // Text helpers go through the view's mFontCreator, so they need both mMapView and its font
        // creator to be non-null.
        return mMapView.mFontCreator.getTextMouldPixels(szText, fTextSize);
    }

    /*
    * 2.获取字符串的像素长度
    */
    public int[] getTextPixelLength(String szText, float fTextSize) {
        return mMapView.mFontCreator.getTextPixelLength(szText, fTextSize);
    }

    /*
    * 1.请求底图重绘
    */
    public void requestMapRender() {
        mMapView.requestMapRender();
    }

    /*
    * 1.加载底图进度
    */
    public void onMapLoading(float progress) {
        mMapView.onMapLoading(progress);
    }

    /*
    * 1.底图渲染前调用接口
    */
    public void onBeforeRender(RTMapState pRenderContent) {
        mMapView.onBeforeRender(pRenderContent);
    }

    /*
    * 1.底图渲染后调用接口
    */
    public void onAfterRender(RTMapState pRenderContent) {
        mMapView.onAfterRender(pRenderContent);
    }

    /*
    * 1.拾取模型回调接口
    */
    public void onPickup(RTMapModel pickId) {
        mMapView.onPickup(pickId);
    }

    public native long init();
}
