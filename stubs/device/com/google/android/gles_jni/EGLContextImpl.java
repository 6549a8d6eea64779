// Device stand-in: Android's EGL context object without the native GLImpl it would create.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {}

    /**
     * Always null here, unlike Android's, which returns the GLImpl made in its constructor.
     */
    public GL getGL() { return null; }
}
