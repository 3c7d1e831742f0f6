/*
 * Holds ID values as static ints: two fixed numbers and two read from R.id.
 */
package app.resources2;

public abstract class IdRes {
    public static int idA = 2131296509;
    public static int idB = 2131296511;
    public static int IP_LOADER = R.id.IP_LOADER;
    public static int cameraLoader = R.id.cameraLoader;
}
