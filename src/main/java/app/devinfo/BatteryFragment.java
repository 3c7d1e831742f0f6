/*
 * Shows battery readings as a list of key/value rows and keeps them current while the screen is
 * resumed. loadItems adds entries from the shared Data battery list and keeps references to them
 * in fields, so later updates write new values into the same objects the adapter already shows.
 * Between onResume and onPause two sources refresh them: an ACTION_BATTERY_CHANGED receiver copies
 * every reading and picks row icons, and a one-second Timer hops to the main thread through
 * uiHandler to refresh voltage and capacity only. Entries 6 to 9 exist only on Lollipop and later,
 * and every update path checks the same version.
 */
package app.devinfo;

import app.dorvolia.settings.DrawableRes;
import app.dorvolia.settings.StringRes;
import app.resources2.TextRes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.pixplicity.devchecklib.Data;
import com.pixplicity.devchecklib.KeyValueEntry;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryFragment extends RecyclerSectionFragment {

    private Timer refreshTimer;

    /**
     * These are row objects taken from data.battery in loadItems. The receiver and the handler
     * overwrite their value fields in place instead of rebuilding the list.
     */
    private KeyValueEntry levelEntry, statusEntry, healthEntry,
            plugEntry, technologyEntry, temperatureEntry;
    /**
     * These are set only on Lollipop and later. Below that they stay null, which is why every use
     * sits behind the same SDK check.
     */
    private KeyValueEntry voltageEntry, capacityEntry, chargeEntry, cycleEntry;

    @Override
    protected String getScreenName() {
        return getString(StringRes.battery);
    }

    @Override
    protected void loadItems() {
        Data data = Data.with(getActivity().getApplicationContext());

        // Index order in data.battery differs from row order: the rows show level (0), status (1),
        // health (5), plug (3), technology (2) and temperature (4).
        items.add(this.levelEntry = data.battery.get(0));
        items.add(this.statusEntry = data.battery.get(1));
        items.add(this.healthEntry = data.battery.get(5));
        items.add(this.plugEntry = data.battery.get(3));
        items.add(this.technologyEntry = data.battery.get(2));
        items.add(this.temperatureEntry = data.battery.get(4));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            items.add(this.voltageEntry = data.battery.get(8));
            items.add(this.capacityEntry = data.battery.get(7));
            items.add(this.chargeEntry = data.battery.get(6));
            items.add(this.cycleEntry = data.battery.get(9));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A Timer cannot be scheduled again after cancel, which is why onResume builds a new one.
        // purge drops the cancelled task from its queue.
        refreshTimer.cancel();
        refreshTimer.purge();
        // onPause relies on onResume having registered the receiver, because unregistering a
        // receiver that is not registered throws.
        getActivity().unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTimer = new Timer();
        TimerTask refreshTask = new RefreshTask();
        // The first run is immediate (delay 0), then the task repeats every 1000 ms on the Timer's
        // own thread.
        refreshTimer.schedule(refreshTask, 0, 1000);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering, not only on the next change.
        getActivity().registerReceiver(batteryReceiver, filter);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after the fragment is detached, when getActivity() would be
            // null, so the update is skipped then.
            if (isAdded()) {
                Data data = Data.with(getActivity().getApplicationContext());
                data.battery.update(intent);
                levelEntry.value = data.battery.get(0).value;
                statusEntry.value = data.battery.get(1).value;
                technologyEntry.value = data.battery.get(2).value;
                healthEntry.value = data.battery.get(5).value;
                plugEntry.value = data.battery.get(3).value;
                temperatureEntry.value = data.battery.get(4).value;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    voltageEntry.value = data.battery.get(8).value;
                    capacityEntry.value = data.battery.get(7).value;
                    chargeEntry.value = data.battery.get(6).value;
                    cycleEntry.value = data.battery.get(9).value;
                }

                int status = data.battery.get(1).num.intValue();
                float level = data.battery.get(0).num;

                // The status icon is cleared first, so one shows only when a case below sets it.
                // The level icon is not cleared, so for unknown status it keeps its last value.
                statusEntry.setImageResource(0);

                switch (status) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN: //Battery status is unavailable
                        statusEntry.setImageResource(DrawableRes.ic_charger);
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL: //Battery is Fully charged
                        levelEntry.setImageResource(DrawableRes.ic_battery_full);
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING: //Battery is not charging
                    case BatteryManager.BATTERY_STATUS_DISCHARGING: //Battery is losing charge
                        // Level is checked against upper bounds from low to high and the first
                        // match wins. For example, level 48 fails 25 and 40 and gets
                        // ic_battery_50, and anything above 95 gets the full icon.
                        if (level <= 25) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_20);
                        } else if (level <= 40) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_30);
                        } else if (level <= 55) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_50);
                        } else if (level <= 70) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_60);
                        } else if (level <= 85) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_80);
                        } else if (level <= 95) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_90);
                        } else {
                            levelEntry.setImageResource(DrawableRes.ic_battery_full);
                        }
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING: //Battery is charging
                        // These are the same bands as the discharging case but with a separate
                        // icon set. For example, 30 while charging gives ic_battery_alert.
                        if (level <= 25) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_outline);
                        } else if (level <= 40) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_alert);
                        } else if (level <= 55) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_alert_variant);
                        } else if (level <= 70) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_alert_variant_outline);
                        } else if (level <= 85) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_plus);
                        } else if (level <= 95) {
                            levelEntry.setImageResource(DrawableRes.ic_battery_plus_outline);
                        } else {
                            levelEntry.setImageResource(DrawableRes.ic_battery_positive);
                        }
                        String statusText = data.battery.get(1).value;
                        // The status icon is picked by comparing the shown status text with two
                        // string resources. Any other text leaves the icon cleared.
                        if (statusText.equals(getString(TextRes.chargingStatusPrimary))) {
                            statusEntry.setImageResource(DrawableRes.ic_battery_minus);
                        } else if (statusText.equals(getString(TextRes.chargingStatusSecondary))) {
                            statusEntry.setImageResource(DrawableRes.ic_battery_negative);
                        }
                        break;
                }
            }

            notifyAdapter();
        }
    };

    /**
     * This runs on the Timer thread, so it only posts message 0 to uiHandler and touches no rows
     * itself.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Handler(Callback) binds to the looper of the thread that creates the fragment, so
     * handleMessage runs there and may change rows and notify the adapter.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (isAdded()) {
                Data data = Data.with(getActivity().getApplicationContext());
                // Passing null refreshes the readings without a broadcast intent. Only voltage and
                // capacity are copied here, and only their two positions are redrawn.
                data.battery.update(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    voltageEntry.value = data.battery.get(8).value;
                    capacityEntry.value = data.battery.get(7).value;
                    // Positions come from indexOf on the current items, so they stay right even if
                    // the row order in loadItems changes.
                    notifyItemsChanged(new int[]{items.indexOf(voltageEntry), items.indexOf(capacityEntry)});
                }
            }
            return true;
        }
    });

}
