/*
 * Builds a list of navigation entries and a set of launcher shortcuts from fixed id and icon
 * tables, matched by index to string arrays. The constructor fills items once and in order: an
 * optional about header, the main entries, then the network and SIM sections for the full list,
 * and finally the optional debug entries. getItem, indexOfId, isItemChecked and getCount all work
 * on positions in that list. createShortcuts reads only the network tables and the network names
 * array, not items.
 */
package app.dorvolia.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import app.list.ListItem;
import app.text.TextFormatter;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.devchecklib.Data;
import com.pixplicity.devchecklib.data.Network;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides the list of menu items and the launcher shortcuts.
 */
public class SettingsMenu {

    /**
     * Matched by index to drawer_item_names, whiteIcons and blackIcons. All four must keep
     * the same order, and the string array may not be longer than 8, or the constructor loop
     * throws.
     */
    private static final int[] mainIds = new int[]{
            1,
            3,
            4,
            2,
            6,
            7,
            11,
            5,
    };

    /**
     * Matched by index to network_item_names and networkIcons. Index 0 (id 8) is left out of the
     * menu when no SIM is present, and id 15 never becomes a shortcut. A names array longer than 5
     * makes addNetworkItems and createShortcuts throw.
     */
    private static final int[] networkIds = new int[]{
            8,
            9,
            10,
            15,
            18,
    };

    /**
     * Matched by index to sim_item_names and simIcons, so sim_item_names may hold at most 2 names.
     */
    private static final int[] simIds = new int[]{
            16,
            17,
    };

    /**
     * Same length and order as blackIcons. The constructor picks one set from mainItemsOnly.
     */
    private static final int[] whiteIcons = new int[]{
            DrawableRes.ic_memory_white_24dp,
            DrawableRes.ic_hard_drive_white_24dp,
            DrawableRes.ic_swap_vert_white_24dp,
            DrawableRes.ic_screen_white_24dp,
            DrawableRes.ic_select_white_24dp,
            DrawableRes.ic_info_white_24dp,
            DrawableRes.ic_sensor_white_24dp,
            DrawableRes.ic_settings_white_24dp,
    };

    /**
     * Used for the full list with headers; whiteIcons serve the mainItemsOnly list.
     */
    private static final int[] blackIcons = new int[]{
            DrawableRes.ic_memory_black_24dp,
            DrawableRes.ic_hard_drive_black_24dp,
            DrawableRes.ic_swap_vert_black_24dp,
            DrawableRes.ic_screen_black_24dp,
            DrawableRes.ic_select_black_24dp,
            DrawableRes.ic_info_black_24dp,
            DrawableRes.ic_sensor_black_24dp,
            DrawableRes.ic_settings_black_24dp,
    };

    /**
     * Index-aligned with networkIds and shared by the menu rows and the shortcut icons.
     */
    private static final int[] networkIcons = new int[]{
            DrawableRes.ic_signal_cellular_white_24dp,
            DrawableRes.ic_octopus_white_24dp,
            DrawableRes.ic_laptop_white_24dp,
            DrawableRes.ic_battery_white_24dp,
            DrawableRes.ic_bug_report_white_24dp,
    };

    private final static int[] simIcons = new int[]{
            DrawableRes.ic_sim_white_24dp,
            DrawableRes.ic_sim_white_24dp,
    };

    /**
     * Header items, each built from a single string, sit between the entries, so every position
     * here counts headers too.
     */
    private final ArrayList<ListItem> items = new ArrayList<>();
    private final boolean debugEnabled;

    /**
     * The header entries (about, SIM section, SIM, debug) are added only without mainItemsOnly.
     * Whatever mainItemsOnly is, the debug entry with id 14 is added whenever debugEnabled is set.
     */
    public SettingsMenu(Context context, boolean mainItemsOnly, boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        if (!mainItemsOnly) {
            // The header goes in first, so in the full list each main entry sits one position
            // later than in the mainItemsOnly list.
            items.add(new ListItem(context.getString(StringRes.title_about)));
        }
        // Add common items
        String[] mainItemNames = context.getResources().getStringArray(ArrayRes.drawer_item_names);
        // Icon set follows mainItemsOnly; the ids and names are the same either way.
        int[] icons = mainItemsOnly ? whiteIcons : blackIcons;
        Data data = Data.with(context);
        // The first main name is replaced by data.system.get(1).value passed through
        // TextFormatter, so whatever the string array holds at index 0 is never shown.
        mainItemNames[0] = TextFormatter.format(data.system.get(1).value);
        for (int i = 0; i < mainItemNames.length; i++) {
            ListItem item = new ListItem(mainIds[i],
                    mainItemNames[i],
                    icons[i],
                    false);
            items.add(item);
        }
        // Each section header is added right before its entries, which keeps them grouped by
        // position. With 8 main, 5 network and 2 SIM names, a SIM present and debug on, the full
        // list has 1 + 8 + 1 + 5 + 1 + 2 + 1 + 1 = 20 items.
        if (!mainItemsOnly) {
            items.add(new ListItem(context.getString(StringRes.title_nav_section_sim)));
            addNetworkItems(context);
            items.add(new ListItem(context.getString(StringRes.title_sim)));
            addSimItems(context);
        }
        if (this.debugEnabled) {
            if (!mainItemsOnly) {
                items.add(new ListItem(context.getString(StringRes.title_debug)));
            }
            // Added in both modes; in the mainItemsOnly list it follows the last main entry with
            // no header.
            items.add(new ListItem(14, context.getString(StringRes.title_debugswap), DrawableRes.ic_debug_swap_24dp, false));
        }
    }

    private void addSimItems(Context context) {
        String[] names = context.getResources().getStringArray(ArrayRes.sim_item_names);
        for (int i = 0; i < names.length; i++) {
            // SIM and network entries pass true as the last argument, where main entries pass
            // false.
            this.items.add(new ListItem(simIds[i],
                    names[i],
                    simIcons[i],
                    true));
        }
    }

    private void addNetworkItems(Context context) {
        String[] names = context.getResources().getStringArray(ArrayRes.network_item_names);
        boolean simExists = Data.with(context).network.hasSim() == Network.SimState.STATE_PRESENT;
        // The first network item is only listed when a SIM is present
        for (int i = 0; i < names.length; i++) {
            // When simExists is false, index 0 is skipped, so id 8 gets no item and indexOfId(8)
            // falls back to 0.
            if (i != 0 || simExists) {
                this.items.add(new ListItem(networkIds[i],
                        names[i],
                        networkIcons[i],
                        true));
            }
        }
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Linear scan that returns the first position whose id matches. A missing id yields 0, which
     * looks the same as a real match at position 0: the about header in the full list, or the
     * first main entry otherwise.
     */
    public int indexOfId(int fragId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == fragId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * An out-of-range position makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public ListItem getItem(int position) {
        return items.get(position);
    }

    public List createShortcuts(Context context) {
        // Launcher shortcuts need API 25 (N_MR1), so older devices get null rather than an empty
        // list, and callers must check for it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null;
        } else {
            LinkedList<ShortcutInfo> shortcutInfos = new LinkedList<>();
            String[] networkItemNames = context.getResources().getStringArray(ArrayRes.network_item_names);
            // Walks networkIds from the end, skips id 15 and adds nothing once 4 shortcuts exist.
            // With the five ids shown, i runs 4, 3, 2, 1, 0 and yields shortcuts for ids 18, 10, 9
            // and 8, in that order. SIM state is not checked here.
            for (int i = networkIds.length - 1; i >= 0; i--) {
                if (networkIds[i] != 15
                        && shortcutInfos.size() < 4) {
                    // MainActivity receives the target id in the frag_id extra. setFlags replaces
                    // any existing flags with FLAG_ACTIVITY_CLEAR_TASK alone.
                    Intent intent = new Intent(Intent.ACTION_MAIN, Uri.EMPTY, context, MainActivity.class)
                            .putExtra("frag_id", networkIds[i])
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The shortcut id uses the array index, not the fragment id, so reordering
                    // networkIds changes which fragment a given shortcut id opens.
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, "shortcut_" + i)
                            .setShortLabel(networkItemNames[i])
                            .setIcon(Icon.createWithResource(context, networkIcons[i]))
                            .setIntent(intent)
                            .build();
                    shortcutInfos.add(shortcutInfo);
                }
            }
            return shortcutInfos;
        }
    }

    /**
     * Because indexOfId returns 0 on a miss, an unknown fragId reports the isEnabled state of the
     * item at position 0.
     */
    public boolean isItemChecked(int fragId) {
        return getItem(indexOfId(fragId)).isEnabled();
    }

    public int getCount() {
        return items.size();
    }

}
