/*
 * Collects identifiers and state of the device as KeyValueEntry rows with ids 0 to 7: Android ID,
 * telephony device ID, locale, uptime, a root check, the GSF ID, the ad ID and the serial. Each
 * get call recomputes its value. The only stored value is the ad ID, which arrives only through
 * setAndroidAdId. The device ID and serial lookups catch a SecurityException and show a
 * not-permitted or unknown text instead of throwing.
 */
package com.pixplicity.devchecklib.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pixplicity.devchecklib.KeyValueEntry;

import app.resources2.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class Device extends Collection {

    private static final String TAG = "Device";

    /**
     * Null until setAndroidAdId is called; until then get(6) shows a placeholder text.
     */
    private String androidAdId;

    private KeyValueEntry getAndroidIdEntry() {
        String value = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // && binds tighter than ||, so the value is flagged on API 26 itself, or on API 25 when
        // the release string is "O". It is then wrapped in the android_id_incorrect text.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && Build.VERSION.RELEASE.equals("O")) {
            value = getContext().getString(StringRes.android_id_incorrect, value);
        }
        return new KeyValueEntry(StringRes.android_id, value);
    }

    @SuppressWarnings("HardwareIds")
    private KeyValueEntry getDeviceIdEntry() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId;
        // Without READ_PHONE_STATE, getDeviceId throws SecurityException, and the entry then shows
        // the not-permitted text instead.
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            Log.e(TAG, "Permission READ_PHONE_STATE not granted, unable to read device ID");
            deviceId = getContext().getString(StringRes.not_permitted);
        }
        return new KeyValueEntry(StringRes.device_id, deviceId);
    }

    private KeyValueEntry getLocaleEntry() {
        Locale locale = Locale.getDefault();
        return new KeyValueEntry(StringRes.locale,
                locale.getLanguage() + "_" + locale.getCountry());
    }

    /**
     * Splits the time elapsed since boot into days, hours, minutes and seconds by subtracting each
     * whole unit in turn. For example, 90061000 ms gives 1 day, 1 h, 1 min and 1 s, printed as "1
     * day 1h 01m 01s". Only minutes and seconds are zero-padded, and any day count other than 1
     * uses "days".
     */
    private KeyValueEntry getUptimeEntry() {
        long millis = SystemClock.elapsedRealtime();
        long days = millis / (1000 * 60 * 60 * 24);
        millis -= days * (1000 * 60 * 60 * 24);
        long hours = millis / (1000 * 60 * 60);
        millis -= hours * (1000 * 60 * 60);
        long minutes = millis / (1000 * 60);
        millis -= minutes * (1000 * 60);
        long seconds = millis / (1000);
        String value;
        if (days == 1) {
            value = String.format(Locale.US, "%d day %dh %02dm %02ds", days, hours, minutes, seconds);
        } else {
            value = String.format(Locale.US, "%d days %dh %02dm %02ds", days, hours, minutes, seconds);
        }
        return new KeyValueEntry(StringRes.uptime, value);
    }

    /**
     * Reports rooted when a file named su exists in any of the listed directories; the search
     * stops at the first match.
     */
    private KeyValueEntry getRootEntry() {
        final String[] places = {
                "/sbin/",
                "/system/bin/",
                "/system/xbin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/data/local/"
        };

        boolean rooted = false;
        out:
        for (String place : places) {
            if ( new File( place + "su" ).exists() ) {
                rooted = true;
                break out;
            }
        }
        return new KeyValueEntry(StringRes.root, StringRes.rooted, getYesNoText(rooted));
    }

    /**
     * Queries the gservices provider for the android_id key. A null cursor, an empty cursor or
     * fewer than two columns give the unavailable text. The second column is parsed as a decimal
     * long and shown in hex, so "255" becomes "ff"; a non-numeric value also falls back to
     * unavailable. The cursor is closed on each path that opened it.
     */
    private KeyValueEntry getGsfIdEntry() {
        final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
        final String ID_KEY = "android_id";
        final String[] params = {ID_KEY};
        Cursor c = getContext().getContentResolver().query(URI, null, null, params, null);
        if (c == null) {
            return new KeyValueEntry(StringRes.gsf_id, StringRes.gsf_id_desc, getUnavailableText());
        }
        if (!c.moveToFirst() || c.getColumnCount() < 2) {
            c.close();
            return new KeyValueEntry(StringRes.gsf_id, StringRes.gsf_id_desc, getUnavailableText());
        }
        String gsfId;
        try {
            gsfId = Long.toHexString(Long.parseLong(c.getString(1)));
        } catch (NumberFormatException e) {
            gsfId = null;
            Log.e(TAG, "GSF ID is not a number", e);
        } finally {
            c.close();
        }
        return new KeyValueEntry(StringRes.gsf_id, StringRes.gsf_id_desc,
                gsfId != null ? gsfId : getUnavailableText());
    }

    private String getAdIdPlaceholder() {
        return getContext().getString(StringRes.placeholder_libraries_only);
    }

    private KeyValueEntry getAndroidAdIdEntry() {
        return new KeyValueEntry(StringRes.android_ad_id,
                androidAdId == null ? getAdIdPlaceholder() : androidAdId);
    }

    /**
     * Below API 26 the serial comes from Build.SERIAL. From API 26, Build.getSerial needs
     * READ_PHONE_STATE, and a SecurityException turns into the unknown text.
     */
    private KeyValueEntry getSerialEntry() {
        String serial;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            serial = Build.SERIAL;
        } else {
            try {
                serial = Build.getSerial();
            } catch (SecurityException e) {
                Log.e(TAG, "Permission READ_PHONE_STATE not granted, unable to access Serial number");
                serial = getUnknownText();
            }
        }
        return new KeyValueEntry(StringRes.serial, serial);
    }

    public Device(Context context) {
        super(context);
    }

    @Override
    public KeyValueEntry get(int id) {
        switch (id) {
            case 0:
                return getAndroidIdEntry();
            case 1:
                return getDeviceIdEntry();
            case 2:
                return getLocaleEntry();
            case 3:
                return getUptimeEntry();
            case 4:
                return getRootEntry();
            case 5:
                return getGsfIdEntry();
            case 6:
                return getAndroidAdIdEntry();
            case 7:
                return getSerialEntry();
            default:
                return null;
        }
    }

    /**
     * Extended output orders the ids as Android ID, serial, device ID, ad ID, GSF ID, locale,
     * uptime and root. The short form passes no ids, so it is always an empty list.
     */
    public ArrayList<KeyValueEntry> getAll(boolean extended) {
        if (extended) {
            return super.getAll(0, 7, 1, 6, 5, 2, 3, 4);
        } else {
            return super.getAll();
        }
    }

    public void setAndroidAdId(String androidAdId) {
        this.androidAdId = androidAdId;
    }
}
