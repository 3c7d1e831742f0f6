package app.dorvolia.settings;

/**
 * String resource ids, all with the 0x7f12 prefix. Generic names carry the id in hex, e.g.
 * 0x7f12025e = 2131886686. The named titles used by SettingsMenu follow the same rule: title_about
 * is 0x7f12028c = 2131886732. Entries are interleaved out of numeric order, which does not matter
 * because only values are compared. The fields are not final, so assigning one at runtime changes
 * what SettingsMenu loads.
 */
public abstract class StringRes {
    public static int string_7f12025e = 2131886686;
    public static int string_7f12025f = 2131886687;
    public static int string_7f120260 = 2131886688;
    public static int string_7f120261 = 2131886689;
    public static int string_7f120263 = 2131886691;
    public static int title_sim = 2131886731;
    public static int title_about = 2131886732;
    public static int title_debug = 2131886733;
    public static int title_nav_section_sim = 2131886734;
    public static int string_7f1202ce = 2131886798;
    public static int string_7f1202cf = 2131886799;
    public static int string_7f1202da = 2131886810;
    public static int string_7f1202e2 = 2131886818;
    public static int string_7f1202e3 = 2131886819;
    public static int string_7f1202e4 = 2131886820;
    public static int string_7f1202e5 = 2131886821;
    public static int string_7f1202e6 = 2131886822;
    public static int string_7f1202e7 = 2131886823;
    public static int string_7f1202e8 = 2131886824;
    public static int string_7f1202e9 = 2131886825;
    public static int string_7f1202eb = 2131886827;
    public static int string_7f1202ed = 2131886829;
    public static int string_7f1202ee = 2131886830;
    public static int string_7f1202ef = 2131886831;
    public static int string_7f1202f0 = 2131886832;
    public static int string_7f1202f1 = 2131886833;
    public static int string_7f12001b = 2131886107;
    public static int string_7f1202f2 = 2131886834;
    public static int string_7f120025 = 2131886117;
    public static int string_7f1202f3 = 2131886835;
    public static int string_7f120026 = 2131886118;
    public static int string_7f1202f4 = 2131886836;
    public static int string_7f120028 = 2131886120;
    public static int string_7f1202f5 = 2131886837;
    public static int string_7f120034 = 2131886132;
    public static int string_7f1202fc = 2131886844;
    public static int string_7f12003e = 2131886142;
    public static int string_7f1202fd = 2131886845;
    public static int string_7f12003f = 2131886143;
    public static int title_debugswap = 2131886848;
    public static int string_7f120053 = 2131886163;
    public static int string_7f120301 = 2131886849;
    public static int string_7f120054 = 2131886164;
    public static int string_7f12030a = 2131886858;
    public static int string_7f120059 = 2131886169;
    public static int string_7f12030b = 2131886859;
    public static int string_7f12005a = 2131886170;
    public static int string_7f12030e = 2131886862;
    public static int string_7f12005b = 2131886171;
    public static int string_7f12030f = 2131886863;
    public static int string_7f12005c = 2131886172;
    public static int string_7f120310 = 2131886864;
    public static int string_7f12005e = 2131886174;
    public static int string_7f120311 = 2131886865;
    public static int string_7f12005f = 2131886175;
    public static int string_7f120314 = 2131886868;
    public static int string_7f120060 = 2131886176;
    public static int string_7f120317 = 2131886871;
    public static int string_7f120061 = 2131886177;
    public static int string_7f12031c = 2131886876;
    public static int string_7f120062 = 2131886178;
    public static int string_7f12031e = 2131886878;
    public static int string_7f120063 = 2131886179;
    public static int string_7f12031f = 2131886879;
    public static int string_7f120064 = 2131886180;
    public static int string_7f120320 = 2131886880;
    public static int string_7f120065 = 2131886181;
    public static int string_7f120325 = 2131886885;
    public static int string_7f120066 = 2131886182;
    public static int string_7f120326 = 2131886886;
    public static int string_7f120234 = 2131886644;
    public static int string_7f120236 = 2131886646;
    public static int string_7f120245 = 2131886661;
    public static int string_7f120246 = 2131886662;
}
