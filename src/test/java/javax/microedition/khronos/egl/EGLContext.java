/*
 * Supplies an EGL10 built as a java.lang.reflect.Proxy, one instance shared through getEGL, whose
 * handler switches on the method name. Displays, pbuffer surfaces and contexts come back as new
 * anonymous objects that hold no state, and eglChooseConfig always yields one config. Any other
 * call returns true when its return type is boolean, and null otherwise.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in renderer. The host has no GPU and Robolectric never instruments javax classes, so the
 * platform's EGLContext fails to load its native EGL. This copy, first on the test class path,
 * hands out an EGL that answers with one pbuffer config and plain surfaces and contexts;
 * com.pixplicity.dorvolia.host.ShadowGLES10 answers the GL queries made while one is current.
 */
public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(
            EGLContext.class.getClassLoader(), new Class<?>[]{EGL10.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglGetDisplay":
                        return new EGLDisplay() {
                        };
                    case "eglChooseConfig":
                        // The arguments are (display, attrib_list, configs, config_size,
                        // num_config), so args[2] is the caller's output array and args[4] the
                        // count array; the requested attributes are never read.
                        EGLConfig[] configs = (EGLConfig[]) args[2];
                        if (configs != null && configs.length > 0) {
                            configs[0] = new EGLConfig() {
                            };
                        }
                        ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglCreatePbufferSurface":
                        return new EGLSurface() {
                        };
                    case "eglCreateContext":
                        return new EGLContext() {
                            @Override
                            public GL getGL() {
                                return null;
                            }
                        };
                    default:
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
