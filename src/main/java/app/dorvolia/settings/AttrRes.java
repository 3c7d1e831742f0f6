/*
 * Holds resource ids as public static, non-final ints: four attribute ids given as literal values
 * and four copied from R.anim when the class initializes.
 */
package app.dorvolia.settings;

import app.resources2.R;

public abstract class AttrRes {
    public static int attr_7f01001c = 2130771996;
    public static int attr_7f01001d = 2130771997;
    public static int attr_7f01001f = 2130771999;
    public static int attr_7f010031 = 2130772017;
    public static int enter = R.anim.enter;
    public static int exit = R.anim.exit;
    public static int attr3 = R.anim.attr3;
    public static int attr4 = R.anim.attr4;
}
