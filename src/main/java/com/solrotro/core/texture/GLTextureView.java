/*
 * Runs OpenGL rendering for a TextureView on one worker thread per SurfaceTexture. The view
 * listens to its own surface texture: availability starts a GLThread, size changes and
 * requestRender queue work on it, and destruction asks it to stop. Size, dirty and exit flags are
 * shared with the thread under its monitor. The config chooser, both factories and the renderer
 * must be set before the texture becomes available, because the thread calls them as soon as it
 * starts.
 */
package com.solrotro.core.texture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * 以 TextureView 承载 OpenGL ES 渲染：SurfaceTexture 可用时在 GL 线程上用设置的 EGL 工厂
 * 创建上下文与窗口 Surface，按 requestRender（RENDERMODE_WHEN_DIRTY）或连续绘制
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        void onSurfaceDestroyed();
    }

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
    }

    public interface EGLContextFactory {
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

        void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
    }

    public interface EGLWindowSurfaceFactory {
        EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

        void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
    }

    private EGLConfigChooser configChooser;
    private EGLContextFactory contextFactory;
    private EGLWindowSurfaceFactory surfaceFactory;
    private Renderer renderer;
    /**
     * Continuous by default; RENDERMODE_WHEN_DIRTY draws only after a request.
     */
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private GLThread glThread;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        // 版本由 EGLContextFactory 决定
    }

    public void setEGLConfigChooser(EGLConfigChooser chooser) {
        configChooser = chooser;
    }

    public void setEGLContextFactory(EGLContextFactory factory) {
        contextFactory = factory;
    }

    public void setEGLWindowSurfaceFactory(EGLWindowSurfaceFactory factory) {
        surfaceFactory = factory;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * requestRender wakes a waiting thread so it re-reads the mode at once.
     */
    public void setRenderMode(int mode) {
        renderMode = mode;
        requestRender();
    }

    /**
     * A width and height of 0 mark a frame dirty without touching the size; before the texture is
     * available or after it is destroyed there is no thread and the call does nothing.
     */
    public void requestRender() {
        GLThread thread = glThread;
        if (thread != null) {
            thread.request(0, 0);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The size is queued before start, so the first loop pass calls onSurfaceChanged before
        // the first draw.
        glThread = new GLThread(surface);
        glThread.request(width, height);
        glThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        glThread.request(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing the field first makes later requestRender calls no-ops; with no thread,
        // returning true lets the view release the texture itself.
        GLThread thread = glThread;
        glThread = null;
        if (thread != null) {
            thread.finish();
            return false; // GL 线程画完最后一帧后自己释放 SurfaceTexture
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private class GLThread extends Thread {
        private final SurfaceTexture surfaceTexture;
        private int width, height;
        /**
         * dirty starts true so one frame is drawn even in when-dirty mode with no request.
         */
        private boolean sizeChanged, dirty = true, exit;

        GLThread(SurfaceTexture surfaceTexture) {
            super("GLTextureView");
            this.surfaceTexture = surfaceTexture;
        }

        /**
         * Only positive sizes are stored: request(1080, 1920) sets a new size, request(0, 0) just
         * asks for a frame.
         */
        synchronized void request(int w, int h) {
            if (w > 0 && h > 0) {
                width = w;
                height = h;
                sizeChanged = true;
            }
            dirty = true;
            notifyAll();
        }

        /**
         * Sets the flag and returns without waiting; the thread exits at its next check.
         */
        synchronized void finish() {
            exit = true;
            notifyAll();
        }

        @Override
        public void run() {
            // Setup order is display, config, context, window surface, then make current, so
            // onSurfaceCreated runs with its context current.
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            EGLConfig config = configChooser.chooseConfig(egl, display);
            EGLContext context = contextFactory.createContext(egl, display, config);
            EGLSurface surface = surfaceFactory.createWindowSurface(egl, display, config, surfaceTexture);
            egl.eglMakeCurrent(display, surface, surface, context);
            GL10 gl = (GL10) context.getGL();
            renderer.onSurfaceCreated(gl, config);
            try {
                while (true) {
                    int w, h;
                    boolean changed;
                    // Flags are copied under the lock and the frame is drawn outside it, so
                    // request and finish never block on a draw.
                    synchronized (this) {
                        while (!exit && !dirty && renderMode == RENDERMODE_WHEN_DIRTY) {
                            wait();
                        }
                        if (exit) {
                            break;
                        }
                        // Clearing dirty before drawing means a request made mid-frame sets it
                        // again and yields one more frame.
                        dirty = false;
                        changed = sizeChanged;
                        sizeChanged = false;
                        w = width;
                        h = height;
                    }
                    if (changed) {
                        renderer.onSurfaceChanged(gl, w, h);
                    }
                    renderer.onDrawFrame(gl);
                    egl.eglSwapBuffers(display, surface);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status; the finally block still tears down.
                Thread.currentThread().interrupt();
            } finally {
                // Teardown reverses setup: the renderer cleans up while the context is still
                // current, then the context is unbound, surface and context destroyed, the display
                // terminated and the texture released.
                renderer.onSurfaceDestroyed();
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                surfaceFactory.destroySurface(egl, display, surface);
                contextFactory.destroyContext(egl, display, context);
                egl.eglTerminate(display);
                surfaceTexture.release();
            }
        }
    }
}
