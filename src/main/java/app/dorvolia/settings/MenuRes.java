/*
 * Holds resource ids as public static, non-final ints. Seven are given as literal values; of the
 * rest, main is copied from R.menu and six are copied from R.drawable when the class initializes.
 */
package app.dorvolia.settings;

import app.resources2.R;

public abstract class MenuRes {
    public static int menu_7f0f0000 = 2131689472;
    public static int menu_7f0f0001 = 2131689473;
    public static int menu_7f0f0002 = 2131689474;
    public static int menu_7f0f0003 = 2131689475;
    public static int menu_7f0f0004 = 2131689476;
    public static int menu_7f0f0006 = 2131689478;
    public static int menu_7f0f000a = 2131689482;
    public static int distanceDrawer = R.drawable.distance_drawer;
    public static int main = R.menu.main;
    public static int map = R.drawable.map;
    public static int mapChooser = R.drawable.map_chooser;
    public static int menu7 = R.drawable.menu7;
    public static int pager = R.drawable.pager;
    public static int splash = R.drawable.splash;
}
