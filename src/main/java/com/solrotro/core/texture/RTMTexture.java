/*
 * Sets up the map on this package's GLTextureView the same way RTMSurface does on a GLSurfaceView.
 * It asks for an ES 2 context, installs the texture-side RTMapEGL factories with the same buffer
 * sizes, and attaches a texture-side RTMapRenderer.
 */
package com.solrotro.core.texture;

import android.content.Context;

import com.solrotro.core.callback.RTMapAdpterCallBack;

public class RTMTexture extends GLTextureView {

    private RTMapEGL eglHelper = null;
    private RTMapRenderer renderer =null;
    /**
     * 初始化构造函数
     * @param context
     */
    public RTMTexture(Context context, RTMapAdpterCallBack mMapCoreCallback) {
        super(context);

        setEGLContextClientVersion(2);
        eglHelper = new RTMapEGL(8, 8, 8, 8, 24, 0, 1, 4,null);
        this.setEGLConfigChooser(eglHelper.mEGLConfigChooser);
        this.setEGLContextFactory(eglHelper.mEGLContextFactory);
        this.setEGLWindowSurfaceFactory(eglHelper.mEGLWindowSurfaceFactory);
        renderer = new RTMapRenderer();
        setRenderer(renderer);
        // Runs on the constructing thread while the renderer's stored size is still 0 by 0, so the
        // engine starts without a real size.
        renderer.initMap(mMapCoreCallback);
        // 仅在请求时重绘
        setRenderMode(RENDERMODE_WHEN_DIRTY);

    }

    public RTMapRenderer getRenderer()
    {
        return renderer;
    }




}
