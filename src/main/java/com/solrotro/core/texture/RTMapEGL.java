/*
 * Provides the EGL callbacks that this package's GLTextureView uses to render the map with OpenGL
 * ES 2. The constructor records the requested buffer sizes and an optional shared context, then
 * creates a context factory, a window-surface factory and a config chooser. Each of these reads
 * and writes this object's public fields. The EGL fields are filled as the view calls
 * createContext and createWindowSurface, so most of them are null before that.
 */
package com.solrotro.core.texture;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class RTMapEGL {


    /**
     * Part of the config request, so that only configs able to host the ES 2 context asked for in
     * createContext are returned.
     */
    private static int renderableType            = EGL14.EGL_OPENGL_ES2_BIT;// 渲染时使用什么类型api

    /**
     * Each of these three is assigned once in the constructor and given to the matching
     * GLTextureView setter by RTMTexture.
     */
    public GLTextureView.EGLConfigChooser                        mEGLConfigChooser          = null;
    public GLTextureView.EGLContextFactory                       mEGLContextFactory         = null;
    public GLTextureView.EGLWindowSurfaceFactory                 mEGLWindowSurfaceFactory   = null;

    /**
     * Filled by createContext only when it had no shared context to start from.
     */
    public EGL10 mEGL10                                     =null;
    public EGLDisplay mEglDisplay                                =null;
    public EGLConfig                                mEglConfig                 =null;
    public EGLContext mEGLContext                                =null;
    /**
     * Starts as the constructor argument. If that is null, the first createContext puts an extra
     * context here that shares objects with the rendering context, and later contexts share with
     * it.
     */
    public EGLContext mShareEGLContext           =null;
    /**
     * Holds the most recent window surface; destroySurface leaves this reference in place.
     */
    public EGLSurface mSurface=null;


    /**
     * Sizes in bits that the config chooser copies at construction; later changes are not seen by
     * it.
     */
    public int                                        mRedSize;
    public int                                        mGreenSize;
    public int                                        mBlueSize;
    public int                                        mAlphaSize;
    public int                                        mDepthSize;
    public int                                        mStencilSize;
    public int                                        mSampleBuffers;
    public int                                        mSamples;


    RTMapEGL( int nRedSize, int nGreenSize,
                     int nBlueSize, int nAlphaSize, int nDepthSize,
                     int nStencilSize, int nSampleBuffers, int nSamples, EGLContext sharedEGLContext )
    {
        mRedSize = nRedSize;
        mGreenSize = nGreenSize;
        mBlueSize = nBlueSize;
        mAlphaSize = nAlphaSize;
        mDepthSize = nDepthSize;
        mStencilSize = nStencilSize;
        mSampleBuffers = nSampleBuffers;
        mSamples = nSamples;
        mShareEGLContext = sharedEGLContext;

        mEGLContextFactory = new GLTextureView.EGLContextFactory()
        {
            private int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;

            @Override
            public javax.microedition.khronos.egl.EGLContext createContext( EGL10 egl, EGLDisplay display,
                                                                            EGLConfig eglConfig )
            {
                // Asks for an ES 2 context; the pairs end with EGL_NONE.
                int[] attrib_list = { contextClientVersion, 2, EGL14.EGL_NONE };

                // This check runs on every call, so the branch depends on whether a shared context
                // exists by then.
                if( mShareEGLContext != null )
                {
                    mEGLContext = egl.eglCreateContext( display, eglConfig, mShareEGLContext, attrib_list );
                }
                else
                {
                    // The first unshared context renders. A second context made in its share group
                    // is kept in mShareEGLContext, so any later createContext call takes the
                    // sharing branch.
                    mEGLContext = egl.eglCreateContext( display, eglConfig, EGL10.EGL_NO_CONTEXT,
                            attrib_list );
                    mShareEGLContext = egl.eglCreateContext( display, eglConfig, mEGLContext,
                            attrib_list );

                    // Stored only on this first path; later contexts do not refresh them.
                    mEglConfig = eglConfig;
                    mEglDisplay = display;
                    mEGL10 = egl;
                }

                return mEGLContext;
            }

            @Override
            public void destroyContext( EGL10 egl, EGLDisplay display, javax.microedition.khronos.egl.EGLContext context )
            {
                // Only the context passed in is destroyed. The extra context in mShareEGLContext
                // keeps the share group's objects alive for the next createContext.
                egl.eglDestroyContext( display, context );
            }
        };// new GLTextureView.EGLContextFactory
        mEGLWindowSurfaceFactory = new GLTextureView.EGLWindowSurfaceFactory()
        {
            @Override
            public javax.microedition.khronos.egl.EGLSurface createWindowSurface( EGL10 egl, EGLDisplay display,
                                                                                  EGLConfig config, Object surface )
            {
                // A null attribute list uses EGL defaults, and the new surface is remembered in
                // mSurface.
                mSurface = egl.eglCreateWindowSurface( display, config, surface, null );
                return mSurface;
            }

            @Override
            public void destroySurface( EGL10 egl, EGLDisplay display, javax.microedition.khronos.egl.EGLSurface surface )
            {
                egl.eglDestroySurface( display, surface );
            }
        };// new GLTextureView.EGLWindowSurfaceFactory

        mEGLConfigChooser = new GLTextureView.EGLConfigChooser()
        {
            // Reused by every getConfigAttrib call to receive one attribute value.
            private int[] configValue = new int[1];
            // Copied from the outer fields after the constructor assigned them; for RTMTexture
            // that is 8, 8, 8, 8, 24, 0, 1 and 4.
            protected int requiredRed = mRedSize;
            protected int requiredGreen = mGreenSize;
            protected int requiredBlue = mBlueSize;
            protected int requiredAlpha = mAlphaSize;
            protected int requiredDepth = mDepthSize;
            protected int requiredStencil = mStencilSize;
            protected int requiredSampleBuffers = mSampleBuffers;
            protected int requiredSamples = mSamples;

            // Returns defaultValue when the query fails. Every call below passes 0, so a failed
            // read fails any test whose required value is above 0.
            private int getConfigAttrib( EGL10 egl, EGLDisplay display, EGLConfig config, int attribute,
                                         int defaultValue )
            {
                if( egl.eglGetConfigAttrib( display, config, attribute, configValue ) )
                {
                    return configValue[0];
                }
                return defaultValue;
            }

            /* 选取颜色通道与采样数完全一致、深度和模板不低于要求的第一个配置 */
            @Override
            public EGLConfig chooseConfig( EGL10 egl, EGLDisplay display )
            {
                EGLConfig foundEGLConfig = null;
                // The EGL14 constants name the same standard attributes as the EGL10 ones the call
                // takes. EGL treats these values as minimums, so configs with more color bits or
                // samples can still be listed.
                int[] iCfgAttrList = {
                        EGL14.EGL_RED_SIZE, requiredRed,
                        EGL14.EGL_GREEN_SIZE, requiredGreen,
                        EGL14.EGL_BLUE_SIZE, requiredBlue,
                        EGL14.EGL_ALPHA_SIZE, requiredAlpha,
                        EGL14.EGL_DEPTH_SIZE, requiredDepth,
                        EGL14.EGL_STENCIL_SIZE, requiredStencil,
                        EGL14.EGL_RENDERABLE_TYPE, renderableType,
                        EGL14.EGL_SAMPLE_BUFFERS, requiredSampleBuffers,
                        EGL14.EGL_SAMPLES, requiredSamples,
                        EGL14.EGL_NONE };

                int[] num_config = new int[1];

                // The first pass uses a null array and only counts the matching configs.
                if( !egl.eglChooseConfig( display, iCfgAttrList, null, 0, num_config ) )
                    throw new IllegalArgumentException( "eglChooseConfig failed" );

                int numConfigs = num_config[0];

                // No match ends in an exception here rather than a null result.
                if( numConfigs <= 0 )
                    throw new IllegalArgumentException( "No configs match configSpec" );

                EGLConfig[] configs = new EGLConfig[numConfigs];
                // The second pass fills an array sized from that count.
                if( !egl.eglChooseConfig( display, iCfgAttrList, configs, numConfigs, num_config ) )
                    throw new IllegalArgumentException( "eglChooseConfig#2 failed" );

                // The first config, in EGL's order, that passes every test is taken. For the
                // RTMTexture request, a config with R8 G8 B8 A8, depth 24, stencil 0 and 4 samples
                // passes. One with 2 samples is never listed, because 4 is the minimum, and one
                // with 8 samples fails samples == 4.
                for( EGLConfig config : configs )
                {
                    int rsize = getConfigAttrib( egl, display, config, EGL10.EGL_RED_SIZE, 0 );
                    int gsize = getConfigAttrib( egl, display, config, EGL10.EGL_GREEN_SIZE, 0 );
                    int bsize = getConfigAttrib( egl, display, config, EGL10.EGL_BLUE_SIZE, 0 );
                    int asize = getConfigAttrib( egl, display, config, EGL10.EGL_ALPHA_SIZE, 0 );
                    // These values and samplesbuffers only feed the log line below.
                    int tr = getConfigAttrib( egl, display, config, EGL10.EGL_TRANSPARENT_RED_VALUE, 0 );
                    int tg = getConfigAttrib( egl, display, config, EGL10.EGL_TRANSPARENT_GREEN_VALUE, 0 );
                    int tb = getConfigAttrib( egl, display, config, EGL10.EGL_TRANSPARENT_BLUE_VALUE, 0 );
                    int tt = getConfigAttrib( egl, display, config, EGL10.EGL_TRANSPARENT_TYPE, 0 );
                    int depthsize = getConfigAttrib( egl, display, config, EGL10.EGL_DEPTH_SIZE, 0 );
                    int stencilsize = getConfigAttrib( egl, display, config, EGL10.EGL_STENCIL_SIZE, 0 );
                    int samples = getConfigAttrib( egl, display, config, EGL10.EGL_SAMPLES, 0 );
                    int samplesbuffers = getConfigAttrib( egl, display, config, EGL10.EGL_SAMPLE_BUFFERS, 0 );

                    // Because samples == requiredSamples already implies samples <=
                    // requiredSamples, the sample count must match exactly.
                    if( ( depthsize >= requiredDepth ) && ( stencilsize >= requiredStencil )
                            && ( samples <= requiredSamples ) && ( rsize == requiredRed ) && ( gsize == requiredGreen )
                            && ( bsize == requiredBlue ) && ( asize == requiredAlpha ) && ( samples == requiredSamples ) )
                    {
                        System.out.println( " r = " + rsize + ", g = " + gsize + ", b = " + bsize + ", a = " + asize
                                + " samplesbuffers = " + samplesbuffers + " tr = " + tr + ", tg = " + tg + ", tb = "
                                + tb + ", tt = " + tt );

                        foundEGLConfig = config;
                        break;
                    }
                }
                // Returns null if none of the listed configs passes the exact color and sample
                // tests.
                return foundEGLConfig;
            }
        };// new GLTextureView.EGLConfigChooser
    }



}
