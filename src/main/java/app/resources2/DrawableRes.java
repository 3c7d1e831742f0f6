/*
 * Holds drawable resource IDs as mutable static ints: two fixed numbers and four taken from
 * R.drawable.
 */
package app.resources2;

public abstract class DrawableRes {
    public static int drawableA = 2131230931;
    public static int drawableB = 2131230934;
    public static int available = R.drawable.available;
    public static int iconFeatureNotSupported = R.drawable.icon_feature_not_supported;
    public static int iconFeatureSupported = R.drawable.icon_feature_supported;
    public static int unavailable = R.drawable.unavailable;
}
