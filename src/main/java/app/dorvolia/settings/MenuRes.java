package app.dorvolia.settings;

/**
 * Menu resource ids, 0x7f0f0000 = 2131689472 onward, with the suffix matching the value.
 */
public abstract class MenuRes {
    public static int menu_7f0f0000 = 2131689472;
    public static int menu_7f0f0001 = 2131689473;
    public static int menu_7f0f0002 = 2131689474;
    public static int menu_7f0f0003 = 2131689475;
    public static int menu_7f0f0004 = 2131689476;
    public static int menu_7f0f0006 = 2131689478;
    public static int menu_7f0f000a = 2131689482;
}
