/*
 * Declares the EGL 1.0 interface for the test classpath, with its constants fixed to null and only
 * the methods that OpenGL calls. This lets code that opens an offscreen EGL context load without
 * native classes. Because the constants are null, comparing with EGL_NO_CONTEXT, EGL_NO_DISPLAY or
 * EGL_NO_SURFACE is a plain null check, and a call that returns null reads as none.
 */
package javax.microedition.khronos.egl;

/**
 * Stand-in renderer (see EGLContext beside it): the platform's EGL10 builds its "no context"
 * constants from native classes, so this copy declares them null and only the calls that
 * com.pixplicity.devchecklib.data.OpenGL makes.
 */
public interface EGL10 extends EGL {
    /**
     * Being null, asking for the default display passes null to eglGetDisplay.
     */
    Object EGL_DEFAULT_DISPLAY = null;
    EGLContext EGL_NO_CONTEXT = null;
    EGLDisplay EGL_NO_DISPLAY = null;
    EGLSurface EGL_NO_SURFACE = null;

    EGLDisplay eglGetDisplay(Object nativeDisplay);

    boolean eglInitialize(EGLDisplay display, int[] majorMinor);

    boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig);

    EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList);

    EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList);

    boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);

    boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);

    boolean eglDestroyContext(EGLDisplay display, EGLContext context);

    boolean eglTerminate(EGLDisplay display);
}
