/*
 * Holds the string-array resource ids that SettingsMenu loads through getStringArray.
 */
package app.dorvolia.settings;

public abstract class ArrayRes {
    public static int drawer_item_names = 2130903041;
    public static int sim_item_names = 2130903042;
    public static int network_item_names = 2130903043;
}
