// Device stand-in: takes the place of Android's native EGL (ahead of android-all on the test classpath).
// It reports one RGBA8888 config; the real GL context is the GLFW one made by device.Device.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {};
    private static final EGLConfig CONFIG = new EGLConfig() {};
    private static final EGLContext CONTEXT = new EGLContextImpl(1);
    private static final EGLSurface SURFACE = new EGLSurface() {};

    private static int attrib(int a) {
        switch (a) {
        case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: case EGL_ALPHA_SIZE: return 8;
        case EGL_DEPTH_SIZE: return 16;
        case EGL_STENCIL_SIZE: case EGL_SAMPLES: return 0;
        default: return -1;
        }
    }

    /**
     * Ignores the requested attributes and always hands back the one fixed config, unlike
     * Android's EGL, which returns only configs that match them.
     */
    public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
        return eglGetConfigs(d, configs, size, num);
    }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] num) {
        if (configs != null && size > 0) configs[0] = CONFIG;
        num[0] = 1;
        return true;
    }
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] value) {
        int v = attrib(a);
        if (v < 0) return false;
        value[0] = v;
        return true;
    }
    public boolean eglInitialize(EGLDisplay d, int[] version) {
        if (version != null) { version[0] = 1; version[1] = 4; }
        return true;
    }
    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }
    public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
    public EGLContext eglGetCurrentContext() { return CONTEXT; }
    public EGLSurface eglGetCurrentSurface(int readdraw) { return SURFACE; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return CONTEXT; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object win, int[] attribs) { return SURFACE; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return SURFACE; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return SURFACE; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] value) { return false; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] value) { return false; }
    public String eglQueryString(EGLDisplay d, int name) { return ""; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return false; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
    /**
     * Always EGL_SUCCESS, whereas Android's EGL reports the error of the last failed call.
     */
    public int eglGetError() { return EGL_SUCCESS; }
}
