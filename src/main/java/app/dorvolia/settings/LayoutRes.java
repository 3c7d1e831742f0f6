/*
 * Holds layout resource ids as public static, non-final ints. Twenty are given as literal values
 * and twenty-two are copied from app.resources2.R.layout when the class initializes. Code that
 * reads a field gets whatever value it holds at that moment, since any class may reassign it.
 */
package app.dorvolia.settings;

import app.resources2.R;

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
    /**
     * activityAbout and activityMain camel-case the resource names activity_about and
     * activity_main, so a search by resource name will not find these two fields. The remaining
     * fields keep the resource names unchanged. Every value here depends on app.resources2.R being
     * loadable when LayoutRes is first touched.
     */
    public static int activityAbout = R.layout.activity_about;
    public static int activityMain = R.layout.activity_main;
    public static int fragment_cameras = R.layout.fragment_cameras;
    public static int fragment_display = R.layout.fragment_display;
    public static int fragment_emboss = R.layout.fragment_emboss;
    public static int fragment_info = R.layout.fragment_info;
    public static int fragment_navigation_drawer = R.layout.fragment_navigation_drawer;
    public static int fragment_packages = R.layout.fragment_packages;
    public static int fragment_section_list = R.layout.fragment_section_list;
    public static int fragment_sections = R.layout.fragment_sections;
    public static int fragment_signal = R.layout.fragment_signal;
    public static int fragment_timeline = R.layout.fragment_timeline;
    public static int layout12 = R.layout.layout12;
    public static int layout13 = R.layout.layout13;
    public static int layout14 = R.layout.layout14;
    public static int layout15 = R.layout.layout15;
    public static int layout16 = R.layout.layout16;
    public static int layout17 = R.layout.layout17;
    public static int layout18 = R.layout.layout18;
    public static int layout19 = R.layout.layout19;
    public static int layout20 = R.layout.layout20;
    public static int tab_item = R.layout.tab_item;
}
