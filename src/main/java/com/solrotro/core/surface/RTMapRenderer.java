/*
 * Connects GLSurfaceView's renderer callbacks to a native map engine through the RTMapJni methods.
 * initMap creates the engine and keeps its handle, and onSurfaceChanged passes the view size.
 * onDrawFrame draws on the GL thread with that handle.
 */
package com.solrotro.core.surface;

import android.opengl.GLSurfaceView;
import android.os.Environment;

import com.solrotro.core.RTMapJni;
import com.solrotro.core.callback.RTMapAdpterCallBack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 实现Renderer
 */
public class RTMapRenderer extends RTMapJni implements GLSurfaceView.Renderer {


    /**
     * Native handle from nativeCreateMapEngine. It stays 0 until initMap runs, and every native
     * call here passes it.
     */
    private long mapEngine = 0;

    private int surfaceWidth =0;

    private int surfaceHeight =0;

    @Override
    public long getMapInstance() {
        return this.mapEngine;
    }

    @Override
    public void initMap(RTMapAdpterCallBack mapCoreCallback)
    {

        mapEngine = nativeCreateMapEngine();
        String path = Environment.getExternalStorageDirectory().getPath();
        // Passes the stored size, which is still 0 by 0 when RTMSurface's constructor calls this,
        // so the real size arrives through nativeResizeMapFrame. mapCoreCallback must not be null.
        nativeInit(mapEngine, path, surfaceWidth, surfaceHeight, 1.0f,mapCoreCallback.getInstance());
    }


    //绘图
    @Override
    public void onDrawFrame(GL10 gl)
    {

        this.nativeDrawMapFrame(mapEngine);
    }
    //设备更改
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        this.nativeResizeMapFrame(this.getMapInstance(), 0, 0, width, height);
    }

    //surface被创建
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        System.out.println("onSurfaceCreated");
    }



}
