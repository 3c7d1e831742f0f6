/*
 * Answers the two GL ES 1.0 queries with fixed values. glGetString returns VERSION only for
 * GL_VERSION and null for any other name. glGetIntegerv writes MAX_TEXTURE_SIZE into params at
 * offset only for GL_MAX_TEXTURE_SIZE and leaves params untouched otherwise.
 */
package com.pixplicity.dorvolia.host;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in renderer: the GL ES 1.0 queries that OpenGL makes, answered while the stand-in EGL (javax.microedition.khronos.egl.EGLContext on the test side) has a context current.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {

    public static final String VERSION = "OpenGL ES-CM 1.1 (stand-in renderer)";
    public static final int MAX_TEXTURE_SIZE = 4096;

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES10.GL_VERSION ? VERSION : null;
    }

    @Implementation
    protected static void glGetIntegerv(int name, int[] params, int offset) {
        if (name == GLES10.GL_MAX_TEXTURE_SIZE) {
            params[offset] = MAX_TEXTURE_SIZE;
        }
    }
}
