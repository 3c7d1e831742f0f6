/*
 * Reports OpenGL ES version strings and the maximum texture size. The constructor probes twice
 * through queryGlVersion. Each probe builds a temporary EGL display, a 64 by 64 pbuffer and a
 * context of the requested client version, reads GL_VERSION, then tears it all down. Only the ES 1
 * probe also stores the texture size. get turns these cached results into three rows, falling back
 * to a Canvas query when no size was stored.
 */
package com.pixplicity.devchecklib.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.opengl.EGL14;
import android.opengl.GLES10;

import com.pixplicity.devchecklib.KeyValueEntry;

import app.resources2.StringRes;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class OpenGL extends Collection {

    /**
     * Null when the ES 1 probe found no EGL config.
     */
    private String glVersionEs1;
    private String glVersionEs2;
    /**
     * One-element array filled during the ES 1 probe; it stays null when that probe found no
     * config.
     */
    private int[] maxTextureSize;

    public OpenGL(Context context) {
        super(context);
        this.glVersionEs1 = queryGlVersion(1, true);
        this.glVersionEs2 = queryGlVersion(2, false);
        // When the ES 2 probe yields nothing, row 1 shows the ES 1 string instead.
        if (this.glVersionEs2 == null) {
            this.glVersionEs2 = this.glVersionEs1;
        }
    }

    /**
     * Returns GL_VERSION for a context of client version reqGLESVer, or null when no config
     * matches. The steps run in order: initialize, choose, create, make current, query, release,
     * destroy, terminate. glGetString and glGetIntegerv need a current context.
     */
    private String queryGlVersion(final int reqGLESVer, boolean textureSize) {
        String version;
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        int[] attribs = {EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configurations = new EGLConfig[1];
        // Only one config is requested, and numberConfigurations[0] reports how many matched.
        int[] numberConfigurations = new int[1];
        // Look for and choose OpenGL capable configurations.
        egl.eglChooseConfig(display, attribs, configurations, configurations.length,
                numberConfigurations);
        if (numberConfigurations[0] == 0) {
            // None found.
            version = null;
            egl.eglTerminate(display);
        } else {
            // OpenGL capable configuration found
            EGLConfig config = configurations[0];
            EGLSurface surface = egl.eglCreatePbufferSurface(display, config, new int[]{
                    EGL10.EGL_WIDTH, 64,
                    EGL10.EGL_HEIGHT, 64,
                    EGL10.EGL_NONE
            });
            int[] contextAttribs = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, reqGLESVer,
                    EGL10.EGL_NONE
            };
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    contextAttribs);

            // Make the context and surface active.
            egl.eglMakeCurrent(display, surface, surface, context);

            // Now that you have a current context and surface you can make any OpenGL ES calls.
            version = GLES10.glGetString(GLES10.GL_VERSION);
            // Texture size must be read here, while the context is still current.
            if (textureSize) {
                this.maxTextureSize = new int[1];
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, this.maxTextureSize, 0);
            }

            // Release our context.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);

            // Done with our surface.
            egl.eglDestroySurface(display, surface);

            // Done with our context.
            egl.eglDestroyContext(display, context);

            // You should always terminate your EGL display connection when finished.
            egl.eglTerminate(display);
        }
        return version;
    }

    /**
     * Returns 0 when no size was stored, which get treats as missing.
     */
    private int getMaxTextureSize() {
        if (maxTextureSize != null && maxTextureSize.length != 0) {
            return maxTextureSize[0];
        }
        return 0;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public KeyValueEntry get(int index) {
        switch (index) {
            case 0: {
                return new KeyValueEntry(StringRes.openGlEs1Title, StringRes.openGlEs1Description, glVersionEs1);
            }
            case 1: {
                return new KeyValueEntry(StringRes.openGlEs2Title, StringRes.openGlEs2Description, glVersionEs2);
            }
            case 2: {
                int maxTextureSizeInt = getMaxTextureSize();
                String maxTextureSizeStr = getUnknownText();
                // Trace: a stored 4096 takes the else branch and formats 4096 as both width and
                // height. A stored 0, or none, falls to the Canvas, and the unknown text stays
                // unless that Canvas reports hardware acceleration.
                if (maxTextureSizeInt == 0) {
                    // Missing max texture size information. Extract it from the bitmap canvas instead
                    Canvas canvas = new Canvas();
                    if (canvas.isHardwareAccelerated()) {
                        maxTextureSizeStr = context.getString(StringRes.textureSizeFormat,
                                canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
                    }
                } else {
                    maxTextureSizeStr = context.getString(StringRes.textureSizeFormat,
                            maxTextureSizeInt, maxTextureSizeInt);
                }
                // num carries only the GL value, so it is 0 whenever the text came from the Canvas
                // or is unknown.
                return new KeyValueEntry(StringRes.maxTextureSizeTitle, StringRes.maxTextureSizeDescription, maxTextureSizeStr)
                        .setNum(maxTextureSizeInt);
            }
            default:
                return null;
        }
    }

    public ArrayList<KeyValueEntry> getAll(boolean detailed) {
        return getAll(0, 1, 2);
    }
}
