package app.dorvolia.settings;

/**
 * Layout resource ids with the 0x7f0c prefix. The suffix is the value in hex, e.g. 0x7f0c001c =
 * 2131492892. Gaps in the suffixes, such as 0x33 and 0x38, are ids not listed here.
 */
public abstract class LayoutRes {
    public static int layout_7f0c001c = 2131492892;
    public static int layout_7f0c001d = 2131492893;
    public static int layout_7f0c002f = 2131492911;
    public static int layout_7f0c0030 = 2131492912;
    public static int layout_7f0c0031 = 2131492913;
    public static int layout_7f0c0032 = 2131492914;
    public static int layout_7f0c0034 = 2131492916;
    public static int layout_7f0c0035 = 2131492917;
    public static int layout_7f0c0036 = 2131492918;
    public static int layout_7f0c0037 = 2131492919;
    public static int layout_7f0c0039 = 2131492921;
    public static int layout_7f0c003b = 2131492923;
    public static int layout_7f0c003c = 2131492924;
    public static int layout_7f0c003d = 2131492925;
    public static int layout_7f0c003e = 2131492926;
    public static int layout_7f0c003f = 2131492927;
    public static int layout_7f0c0040 = 2131492928;
    public static int layout_7f0c0041 = 2131492929;
    public static int layout_7f0c0042 = 2131492930;
    public static int layout_7f0c0044 = 2131492932;
}
