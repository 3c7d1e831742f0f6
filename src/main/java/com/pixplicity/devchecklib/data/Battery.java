/*
 * Gathers battery readings and turns them into labelled KeyValueEntry rows addressed by ids 0 to
 * 9. The constructor reads the current sticky ACTION_BATTERY_CHANGED intent and passes it to
 * update. update copies the intent extras into fields and, from Lollipop on, also queries
 * BatteryManager for charge counter, capacity, current and energy counter. get(id) only formats
 * the stored fields, so values are as fresh as the last update call. getAll(boolean) picks which
 * ids appear and in what order.
 */
package com.pixplicity.devchecklib.data;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.pixplicity.devchecklib.KeyValueEntry;
import com.pixplicity.devchecklib.utils.ConversionUtils;

import app.resources2.StringRes;

import java.util.ArrayList;

public class Battery extends Collection {

    /**
     * Charge level as a percentage of the reported scale, kept unrounded; get(0) rounds it only
     * for the display text and keeps the full value as the entry's number.
     */
    private double levelPercent;
    private int voltage;
    private int health;
    private String technology;
    private int temperature;
    private int iconSmall;
    private int status;
    private int plugged;
    /**
     * The -1 defaults for these four remain on releases before Lollipop, where update never
     * queries BatteryManager; getAll(true) leaves their ids out there.
     */
    private int chargeCounter = -1;
    private int capacity = -1;
    private int currentNow = -1;
    /**
     * get(9) treats Long.MIN_VALUE as the device not supporting this property and shows the
     * unknown text.
     */
    private long energyCounter = -1;

    /**
     * Maps the health extra to a localized word. BATTERY_HEALTH_UNKNOWN, the -1 stored when the
     * extra is absent, and any constant not listed all fall through to the unknown text.
     */
    private KeyValueEntry getHealthEntry() {
        String value;
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                value = context.getString(StringRes.battery_health_cold);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                value = context.getString(StringRes.battery_health_dead);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                value = context.getString(StringRes.battery_health_good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                value = context.getString(StringRes.battery_health_over_voltage);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                value = context.getString(StringRes.battery_health_overheat);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                value = context.getString(StringRes.battery_health_failure);
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            default:
                value = context.getString(StringRes.battery_health_unknown);
                break;
        }
        return new KeyValueEntry(StringRes.battery_health, value);
    }

    /**
     * Charging is split by power source: USB and wireless get their own text, while AC, -1 and any
     * other plug value show the AC text. Discharging and not charging share one text. The raw
     * status constant is also kept as the entry's number.
     */
    private KeyValueEntry getStatusEntry() {
        int resId;
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                switch (plugged) {
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        resId = StringRes.battery_status_charging_usb;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        resId = StringRes.battery_status_charging_wireless;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_AC:
                    default:
                        resId = StringRes.battery_status_charging_ac;
                        break;
                }
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                resId = StringRes.battery_status_not_charging;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                resId = StringRes.battery_status_full;
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            default:
                resId = StringRes.unknown;
                break;
        }
        KeyValueEntry entry = new KeyValueEntry(StringRes.battery_status, context.getString(resId));
        entry.setNum(status);
        return entry;
    }

    public Battery(Context context) {
        super(context);
        // Registering a null receiver for the sticky battery intent returns the last broadcast
        // without registering anything. If there is none, the result is null and update leaves the
        // intent-based fields at their defaults.
        update(context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    /**
     * Ids outside 0 to 9 return null, which Collection.getAll drops from its result.
     */
    @Override
    public KeyValueEntry get(int id) {
        switch (id) {
            case 0: {
                int resId = StringRes.battery_level;
                String value = context.getString(StringRes.battery_level_number,
                        ConversionUtils.round(levelPercent));
                KeyValueEntry entry = new KeyValueEntry(resId, value);
                entry.setNum((float) levelPercent);
                return entry;
            }
            case 1:
                return getStatusEntry();
            case 2: {
                String voltageText = ConversionUtils.formatLargeNumber(voltage);
                int resId = StringRes.battery_voltage;
                String value = context.getString(StringRes.battery_voltage_number, voltageText);
                return new KeyValueEntry(resId, value);
            }
            case 3:
                return getHealthEntry();
            case 4:
                return new KeyValueEntry(StringRes.technology, StringRes.battery_technology, technology);
            case 5: {
                // The temperature extra counts tenths of a degree, so 273 is shown as 27.3.
                int resId = StringRes.battery_temperature;
                String value = context.getString(StringRes.battery_temperature_number,
                        ConversionUtils.round(((float) temperature) / 10));
                return new KeyValueEntry(resId, value);
            }
            case 6: {
                // Cases 6 to 8 format the raw BatteryManager value with
                // ConversionUtils.formatLargeNumber and also keep it as the entry's number; below
                // Lollipop that value is the -1 default.
                String chargeCounterText = ConversionUtils.formatLargeNumber(chargeCounter);
                int resId = StringRes.battery_charge_counter;
                String value = context.getString(StringRes.battery_charge_counter_value, chargeCounterText);
                KeyValueEntry entry = new KeyValueEntry(resId, value);
                entry.setNum(chargeCounter);
                return entry;
            }
            case 7: {
                String capacityText = ConversionUtils.formatLargeNumber(capacity);
                int resId = StringRes.battery_capacity;
                String value = context.getString(StringRes.battery_capacity_value, capacityText);
                KeyValueEntry entry = new KeyValueEntry(resId, value);
                entry.setNum(capacity);
                return entry;
            }
            case 8: {
                String currentNowText = ConversionUtils.formatLargeNumber(currentNow);
                int resId = StringRes.battery_current_now;
                String value = context.getString(StringRes.battery_current_now_value, currentNowText);
                KeyValueEntry entry = new KeyValueEntry(resId, value);
                entry.setNum(currentNow);
                return entry;
            }
            case 9: {
                if (energyCounter == Long.MIN_VALUE) {
                    // The property is not supported by this device
                    int resId = StringRes.battery_energy_counter;
                    return new KeyValueEntry(resId, getUnknownText());
                } else {
                    String energyCounterText = ConversionUtils.formatLargeNumber(energyCounter);
                    int resId = StringRes.battery_energy_counter;
                    String value = context.getString(
                            StringRes.battery_energy_counter_value, energyCounterText);
                    KeyValueEntry entry = new KeyValueEntry(resId, value);
                    entry.setNum(energyCounter);
                    return entry;
                }
            }
            default:
                return null;
        }
    }

    /**
     * Extended output lists level, voltage, health, technology and then status, followed by ids 6
     * to 9 on Lollipop and later only. The short form shows technology alone.
     */
    public ArrayList<KeyValueEntry> getAll(boolean extended) {
        if (extended) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return getAll(0, 2, 3, 4, 1, 8, 7, 6, 9);
            } else {
                return getAll(0, 2, 3, 4, 1);
            }
        } else {
            return getAll(4);
        }
    }

    /**
     * A null intent leaves the intent-derived fields untouched, but the BatteryManager properties
     * are still refreshed on Lollipop and later, so calling this with null updates only those.
     */
    public void update(Intent batteryInfoIntent) {
        if (batteryInfoIntent != null) {
            // Multiplying by 100 while the level is still an int and then dividing as float keeps
            // the fraction: level 45 with scale 50 gives 4500 / 50 = 90.0, and level 1 with scale
            // 3 gives 33.33.
            levelPercent = 100 * batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1); // 0
            levelPercent = (float) levelPercent / batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            voltage = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1); // 2
            health = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1); // 3
            technology = batteryInfoIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY); // 4
            temperature = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1); // 5
            iconSmall = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, -1);
            status = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            plugged = batteryInfoIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // These properties come from BatteryManager itself rather than the broadcast, so they
            // are read fresh on every update call.
            chargeCounter = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER); // 6
            capacity = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY); // 7
            currentNow = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW); // 8
            energyCounter = manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER); // 9
        }
    }

}
