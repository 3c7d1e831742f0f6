package app.dorvolia.settings;

/**
 * Color resource ids. Each hex suffix equals its value, e.g. 0x7f060019 = 2131099673.
 */
public abstract class ColorRes {
    public static int color_7f060019 = 2131099673;
    public static int color_7f060023 = 2131099683;
    public static int color_7f060072 = 2131099762;
    public static int color_7f060316 = 2131100438;
    public static int color_7f060323 = 2131100451;
    public static int color_7f06032a = 2131100458;
    public static int color_7f06032b = 2131100459;
    public static int color_7f06032c = 2131100460;
    public static int color_7f060336 = 2131100470;
}
