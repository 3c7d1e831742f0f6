/*
 * Holds color resource ids as public static, non-final ints. Nine are given as literal values and
 * eleven are copied from app.resources2.R.color when the class initializes. Since no field is
 * final, other code may reassign one. A reader sees the value the field holds at the moment it
 * reads it, so code that copied a value earlier keeps the old one.
 */
package app.dorvolia.settings;

import app.resources2.R;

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
    public static int color1 = R.color.color1;
    public static int color3 = R.color.color3;
    public static int color6 = R.color.color6;
    public static int color7 = R.color.color7;
    public static int emboss_paint = R.color.emboss_paint;
    public static int menuIconTint = R.color.menuIconTint;
    public static int statusNo = R.color.statusNo;
    public static int statusOther = R.color.statusOther;
    public static int statusYes = R.color.statusYes;
    public static int status_bar = R.color.status_bar;
    public static int tab_indicator = R.color.tab_indicator;
}
