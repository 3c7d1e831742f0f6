/*
 * Holds drawable resource ids as public static, non-final ints: 58 given as literal values and 35
 * copied from app.resources2.R.drawable when the class initializes. SettingsMenu reads the white,
 * black, network, SIM and debug icon fields, mostly by copying them into its own static arrays, so
 * the order and values of those fields decide which icon each menu row gets. Because nothing is
 * final, other code may reassign a field, and only readers that look the field up after that see
 * the new value.
 */
package app.dorvolia.settings;

import app.resources2.R;

public abstract class DrawableRes {
    public static int drawable_7f0800cb = 2131230923;
    public static int drawable_7f0800cc = 2131230924;
    public static int drawable_7f0800cd = 2131230925;
    public static int drawable_7f0800ce = 2131230926;
    public static int drawable_7f0800cf = 2131230927;
    public static int drawable_7f0800d0 = 2131230928;
    public static int drawable_7f0800d1 = 2131230929;
    public static int drawable_7f0800db = 2131230939;
    public static int drawable_7f0800dc = 2131230940;
    public static int drawable_7f0800e9 = 2131230953;
    public static int drawable_7f0800ea = 2131230954;
    public static int drawable_7f0800eb = 2131230955;
    public static int drawable_7f0800ec = 2131230956;
    public static int drawable_7f0800ed = 2131230957;
    public static int drawable_7f0800ee = 2131230958;
    public static int drawable_7f0800ef = 2131230959;
    public static int drawable_7f0800f0 = 2131230960;
    public static int drawable_7f0800f1 = 2131230961;
    public static int drawable_7f0800f2 = 2131230962;
    public static int drawable_7f0800f3 = 2131230963;
    public static int drawable_7f0800f4 = 2131230964;
    /**
     * SettingsMenu copies this id and the other seven white ids into whiteIcons when it
     * initializes, in the order memory, hard drive, swap, screen, select, info, sensor, settings.
     * The array holds the copied ints, so a later reassignment here does not reach it.
     */
    public static int ic_memory_white_24dp = 2131230965;
    public static int ic_hard_drive_white_24dp = 2131230966;
    public static int ic_swap_vert_white_24dp = 2131230967;
    public static int ic_screen_white_24dp = 2131230969;
    public static int ic_select_white_24dp = 2131230970;
    public static int drawable_7f0800a0 = 2131230880;
    public static int ic_info_white_24dp = 2131230971;
    /**
     * The black ids go into SettingsMenu's blackIcons in the same order as the white ones. Both
     * orders must line up with mainIds, since the constructor indexes names, ids and icons with a
     * single counter.
     */
    public static int ic_memory_black_24dp = 2131230886;
    public static int ic_sensor_white_24dp = 2131230973;
    public static int ic_hard_drive_black_24dp = 2131230888;
    public static int ic_settings_white_24dp = 2131230975;
    public static int ic_swap_vert_black_24dp = 2131230890;
    public static int drawable_7f080103 = 2131230979;
    /**
     * Listed twice in SettingsMenu's simIcons, so both SIM entries share this icon.
     */
    public static int ic_sim_white_24dp = 2131230891;
    public static int drawable_7f080104 = 2131230980;
    public static int ic_screen_black_24dp = 2131230893;
    public static int drawable_7f080106 = 2131230982;
    public static int ic_select_black_24dp = 2131230894;
    public static int ic_bug_report_white_24dp = 2131230895;
    /**
     * Read by the SettingsMenu constructor each time it adds the entry with id 14, so unlike the
     * icons held in arrays, a reassigned value shows up in the next menu built.
     */
    public static int ic_debug_swap_24dp = 2131230896;
    public static int ic_info_black_24dp = 2131230900;
    public static int ic_octopus_white_24dp = 2131230901;
    /**
     * Paired with network id 15, which createShortcuts skips, so this icon appears as a menu row
     * but never on a launcher shortcut.
     */
    public static int ic_battery_white_24dp = 2131230902;
    public static int ic_sensor_black_24dp = 2131230906;
    /**
     * First of the five network icons in SettingsMenu's networkIcons, followed by octopus, laptop,
     * battery and bug report, matched to ids 8, 9, 10, 15 and 18. createShortcuts also passes
     * these ids to Icon.createWithResource, so they must resolve in the given context's resources.
     */
    public static int ic_signal_cellular_white_24dp = 2131230909;
    public static int ic_settings_black_24dp = 2131230910;
    public static int ic_laptop_white_24dp = 2131230911;
    public static int drawable_7f0800c1 = 2131230913;
    public static int drawable_7f0800c2 = 2131230914;
    public static int drawable_7f0800c3 = 2131230915;
    public static int drawable_7f0800c4 = 2131230916;
    public static int drawable_7f0800c5 = 2131230917;
    public static int drawable_7f0800c6 = 2131230918;
    public static int drawable_7f0800c7 = 2131230919;
    public static int drawable_7f0800c8 = 2131230920;
    public static int drawable_7f0800c9 = 2131230921;
    public static int drawable_7f0800ca = 2131230922;
    /**
     * From here on each value is read from app.resources2.R.drawable while DrawableRes
     * initializes. Several field names, such as collapsedIndicator and expandedIndicator,
     * camel-case the resource names collapsed_indicator and expanded_indicator.
     */
    public static int collapsedIndicator = R.drawable.collapsed_indicator;
    public static int divider = R.drawable.divider;
    public static int drawable34 = R.drawable.drawable34;
    public static int emboss_source = R.drawable.emboss_source;
    public static int expandedIndicator = R.drawable.expanded_indicator;
    public static int ic_battery_20 = R.drawable.ic_battery_20;
    public static int ic_battery_30 = R.drawable.ic_battery_30;
    public static int ic_battery_50 = R.drawable.ic_battery_50;
    public static int ic_battery_60 = R.drawable.ic_battery_60;
    public static int ic_battery_80 = R.drawable.ic_battery_80;
    public static int ic_battery_90 = R.drawable.ic_battery_90;
    public static int ic_battery_alert = R.drawable.ic_battery_alert;
    public static int ic_battery_alert_variant = R.drawable.ic_battery_alert_variant;
    public static int ic_battery_alert_variant_outline = R.drawable.ic_battery_alert_variant_outline;
    public static int ic_battery_full = R.drawable.ic_battery_full;
    public static int ic_battery_minus = R.drawable.ic_battery_minus;
    public static int ic_battery_negative = R.drawable.ic_battery_negative;
    public static int ic_battery_outline = R.drawable.ic_battery_outline;
    public static int ic_battery_plus = R.drawable.ic_battery_plus;
    public static int ic_battery_plus_outline = R.drawable.ic_battery_plus_outline;
    public static int ic_battery_positive = R.drawable.ic_battery_positive;
    public static int ic_charger = R.drawable.ic_charger;
    public static int ic_signal_cellular_0_bar_24dp = R.drawable.ic_signal_cellular_0_bar_24dp;
    public static int ic_signal_cellular_1_bar_24dp = R.drawable.ic_signal_cellular_1_bar_24dp;
    public static int ic_signal_cellular_2_bar_24dp = R.drawable.ic_signal_cellular_2_bar_24dp;
    public static int ic_signal_cellular_3_bar_24dp = R.drawable.ic_signal_cellular_3_bar_24dp;
    public static int ic_signal_cellular_4_bar_24dp = R.drawable.ic_signal_cellular_4_bar_24dp;
    public static int ic_signal_cellular_off_24dp = R.drawable.ic_signal_cellular_off_24dp;
    public static int support_logo = R.drawable.support_logo;
    public static int wifi_signal_0 = R.drawable.wifi_signal_0;
    public static int wifi_signal_1 = R.drawable.wifi_signal_1;
    public static int wifi_signal_2 = R.drawable.wifi_signal_2;
    public static int wifi_signal_3 = R.drawable.wifi_signal_3;
    public static int wifi_signal_4 = R.drawable.wifi_signal_4;
    public static int wifi_signal_off = R.drawable.wifi_signal_off;
}
