package app.resources2;

/**
 * Non-final, so these ids cannot serve as switch case labels.
 */
public abstract class DrawableRes {
    public static int drawableA = 2131230931;
    public static int drawableB = 2131230934;
}
