/*
 * Builds report rows about the device's connectivity. Operator and SIM details come from the
 * TelephonyManager fetched in the constructor, local addresses from NetworkUtils, and Bluetooth
 * details from the default adapter. The public IP is supplied from outside through setPublicIp.
 * get maps indices 0 to 9 to one row builder each, and getAll picks an index order from the
 * detailed flag and from whether a public IP was set. SIM-dependent rows classify the SIM through
 * hasSim and swap values for no-SIM or permission texts.
 */
package com.pixplicity.devchecklib.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pixplicity.devchecklib.KeyValueEntry;

import app.resources2.StringRes;

import util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lint checks for hardware-id reads and permissions are silenced for the whole class; the
 * telephony rows catch SecurityException themselves.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class Network extends Collection {

    private static final String TAG = "Network";
    private final TelephonyManager telephonyManager;
    // This stays null until setPublicIp is called. getAll uses it to decide whether the public IP
    // row (index 3) is listed.
    private String publicIp;

    // Result of hasSim: the serial was readable and non-empty, it was null or empty, or reading it
    // threw SecurityException.
    public enum SimState {
        STATE_NONE, STATE_PRESENT, STATE_NO_PERMISSION
    }

    public Network(Context context) {
        super(context);
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public KeyValueEntry get(int index) {
        // Row 5 still returns a row when there is no Bluetooth adapter, saying Bluetooth is
        // unavailable, while row 6 returns null.
        switch (index) {
            case 0:
                return operator();
            case 1:
                return networkType();
            case 2:
                return ipAddress();
            case 3:
                return publicIp();
            case 4:
                return macAddress();
            case 5:
                return bluetoothName();
            case 6:
                return bluetoothAddress();
            case 7:
                return simNumber();
            case 8:
                return country();
            case 9:
                return subscriberId();
            default:
                return null;
        }
    }

    // Detailed order puts the operator and SIM rows first, then local IP, public IP if known, MAC
    // and the two Bluetooth rows.
    public ArrayList<KeyValueEntry> getAll(boolean detailed) {
        if (detailed) {
            if (publicIp == null) {
                // Without a public IP, its row (3) is left out and only the local IP row (2) is
                // listed.
                return getAll(0, 1, 7, 8, 9, 2, 4, 5, 6);
            } else {
                return getAll(0, 1, 7, 8, 9, 2, 3, 4, 5, 6);
            }
        } else {
            // The short form keeps only network type (1) and SIM country (8).
            return getAll(1, 8);
        }
    }

    // The phone-state permission covers the SIM serial and subscriber id reads that the SIM rows
    // depend on. The Bluetooth one covers the adapter name and address.
    @Override
    public List<String> getRequiredPermissions() {
        return new ArrayList<String>() {{
            add("android.permission.READ_PHONE_STATE");
            add("android.permission.BLUETOOTH_CONNECT");
        }};
    }

    private KeyValueEntry ipAddress() {
        String addresses;
        boolean multiple = false;
        List<String> ipAddresses = NetworkUtils.getLocalIpAddresses();
        if (ipAddresses.size() == 0) {
            addresses = getUnknownText();
        } else {
            if (ipAddresses.size() > 1) {
                multiple = true;
            }
            Collections.sort(ipAddresses);
            addresses = null;
            for (String ipAddress : ipAddresses) {
                if (addresses == null) {
                    addresses = ipAddress;
                } else {
                    addresses += ", \n" + ipAddress;
                }
            }
        }
        int titleRes = multiple ? StringRes.ipAddressesTitle : StringRes.ipAddressTitle;
        return new KeyValueEntry(titleRes, addresses);
    }

    private KeyValueEntry macAddress() {
        String mac = NetworkUtils.getMacAddress(null);
        // A null or empty MAC both become the unknown text.
        if (mac == null || mac.length() == 0) {
            mac = getUnknownText();
        }
        return new KeyValueEntry(StringRes.macAddressTitle, mac);
    }

    // With no default adapter this returns null instead of a row, so get(6) yields null on such
    // devices.
    private KeyValueEntry bluetoothAddress() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            String mac = bluetoothAdapter.getAddress();
            return new KeyValueEntry(StringRes.bluetoothAddressTitle, mac);
        } else {
            return null;
        }
    }

    private KeyValueEntry bluetoothName() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String bluetoothName;
        if (bluetoothAdapter == null) {
            bluetoothName = context.getString(StringRes.bluetoothUnavailable);
        } else {
            // A NullPointerException from getName is logged and turned into the unknown text
            // rather than failing the report.
            try {
                bluetoothName = bluetoothAdapter.getName();
            } catch (NullPointerException e) {
                e.printStackTrace();
                bluetoothName = getUnknownText();
            }
        }
        return new KeyValueEntry(StringRes.bluetoothNameTitle, bluetoothName);
    }

    public KeyValueEntry country() {
        // The ISO code is read before the SIM check but kept only for STATE_PRESENT; the other
        // states overwrite it.
        String simCountry = telephonyManager.getSimCountryIso();
        switch (hasSim()) {
            case STATE_NONE:
                simCountry = context.getString(StringRes.noSim);
                break;
            case STATE_NO_PERMISSION:
                // On Android 10 (Q) and newer, a missing permission gives the
                // permissionUnavailable text without logging. Older releases log it and use the
                // permissionNotGranted text. operator and simNumber follow the same rule.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    simCountry = context.getString(StringRes.permissionUnavailable);
                } else {
                    Log.e(TAG, "Permission READ_PHONE_STATE not granted, unable to access SIM information");
                    simCountry = context.getString(StringRes.permissionNotGranted);
                }
                break;
            case STATE_PRESENT:
                if (simCountry == null) {
                    simCountry = getUnknownText();
                }
                break;
        }
        return new KeyValueEntry(StringRes.simCountryTitle, StringRes.simCountryDescription, simCountry);
    }

    public boolean hasBluetooth() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    // Presence is judged only from the SIM serial, and an empty serial counts as no SIM. A
    // SecurityException from the read becomes STATE_NO_PERMISSION instead of propagating.
    public SimState hasSim() {
        try {
            String simSerialNumber = telephonyManager.getSimSerialNumber();
            boolean simPresent = simSerialNumber != null && simSerialNumber.length() != 0;
            return simPresent ? SimState.STATE_PRESENT : SimState.STATE_NONE;
        } catch (SecurityException e) {
            Log.e(TAG, "Permission READ_PHONE_STATE not granted, unable to access SIM information");
            return SimState.STATE_NO_PERMISSION;
        }
    }

    // Name and code are shown only when hasSim reports STATE_PRESENT and both are non-null; if
    // either is null, the row shows the unknown text.
    public KeyValueEntry operator() {
        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        String networkOperatorCode = telephonyManager.getNetworkOperator();
        String networkOperator = null;
        switch (hasSim()) {
            case STATE_NONE:
                networkOperator = context.getString(StringRes.noSim);
                break;
            case STATE_NO_PERMISSION:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    networkOperator = context.getString(StringRes.permissionUnavailable);
                } else {
                    Log.e(TAG, "Permission READ_PHONE_STATE not granted, unable to access SIM information");
                    networkOperator = context.getString(StringRes.permissionNotGranted);
                }
                break;
            case STATE_PRESENT:
                if (networkOperatorName == null || networkOperatorCode == null) {
                    networkOperator = getUnknownText();
                } else {
                    networkOperator = context.getString(StringRes.operatorFormat, networkOperatorName, networkOperatorCode);
                }
                break;
        }
        return new KeyValueEntry(StringRes.operatorTitle, networkOperator);
    }

    private KeyValueEntry networkType() {
        String type = NetworkUtils.getNetworkType(telephonyManager);
        if (type == null) {
            type = getUnknownText();
        }
        return new KeyValueEntry(StringRes.networkTypeTitle, StringRes.networkTypeDescription, type);
    }

    // Always returns a row, with the publicIpUnknown text when no IP is set, although detailed
    // getAll then leaves index 3 out.
    private KeyValueEntry publicIp() {
        final KeyValueEntry entry;
        if (publicIp != null) {
            entry = new KeyValueEntry(StringRes.publicIpTitle, publicIp);
        } else {
            entry = new KeyValueEntry(StringRes.publicIpTitle, context.getString(StringRes.publicIpUnknown));
        }
        return entry;
    }

    // A non-null value adds row 3 to the next detailed getAll; passing null removes it again.
    public void setPublicIp(String ip) {
        this.publicIp = ip;
    }

    public KeyValueEntry simNumber() {
        String simSerialNumber;
        try {
            simSerialNumber = telephonyManager.getSimSerialNumber();
            if (simSerialNumber == null || simSerialNumber.length() == 0) {
                // hasSim reads the serial a second time. STATE_NONE from that read gives the
                // no-SIM text, and any other state gives the unknown text.
                if (hasSim() == SimState.STATE_NONE) {
                    simSerialNumber = context.getString(StringRes.noSim);
                } else {
                    simSerialNumber = getUnknownText();
                }
            }
        } catch (SecurityException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                simSerialNumber = getContext().getString(StringRes.permissionUnavailable);
            } else {
                Log.e(TAG, "Permission READ_PHONE_STATE not granted, unable to access SIM information");
                simSerialNumber = getContext().getString(StringRes.permissionNotGranted);
            }
        }
        return new KeyValueEntry(StringRes.simSerialTitle, simSerialNumber);
    }

    // Unlike the other telephony rows, a SecurityException here yields the not-supported text with
    // no version check or log. A null id yields the unknown text.
    private KeyValueEntry subscriberId() {
        String subscriberId;
        try {
            subscriberId = telephonyManager.getSubscriberId();
            if (subscriberId == null) {
                subscriberId = getUnknownText();
            }
        } catch (SecurityException e) {
            // Missing permission
            subscriberId = getNotSupportedText();
        }
        return new KeyValueEntry(StringRes.subscriberIdTitle, StringRes.subscriberIdDescription, subscriberId);
    }
}
