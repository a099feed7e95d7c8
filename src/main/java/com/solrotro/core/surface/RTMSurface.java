/*
 * Builds the map's GLSurfaceView. It asks for an OpenGL ES 2 context with a transparent window and
 * installs the EGL config, context and window-surface factories from a single RTMapEGL. It then
 * attaches an RTMapRenderer, starts that renderer's native map engine, and redraws only when
 * asked.
 */
package com.solrotro.core.surface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.solrotro.core.callback.RTMapAdpterCallBack;

/**
 * 实现Surface渲染
 */
public class RTMSurface extends GLSurfaceView {


    private RTMapEGL eglHelper = null;
    private RTMapRenderer renderer =null;

    /**
     * 初始化构造函数
     * @param context
     */
    public RTMSurface(Context context,RTMapAdpterCallBack mMapCoreCallback) {
        super(context);
        setEGLContextClientVersion(2);
        this.getHolder().setFormat(PixelFormat.TRANSPARENT);
        eglHelper = new RTMapEGL(8, 8, 8, 8, 24, 0, 1, 4,null);
        // GLSurfaceView only accepts these factories before setRenderer, so they must stay ahead
        // of that call.
        this.setEGLConfigChooser(eglHelper.mEGLConfigChooser);
        this.setEGLContextFactory(eglHelper.mEGLContextFactory);
        this.setEGLWindowSurfaceFactory(eglHelper.mEGLWindowSurfaceFactory);
        renderer = new RTMapRenderer();
        setRenderer(renderer);
        renderer.initMap(mMapCoreCallback);
        // This must follow setRenderer; in this mode a frame is drawn only after requestRender or
        // a surface change.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

    }

    public RTMapRenderer getRenderer()
    {
        return renderer;
    }



}
