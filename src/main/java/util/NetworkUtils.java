/*
 * Reads network facts from platform APIs: interface and hardware addresses by walking
 * NetworkInterface, the mobile radio type by mapping a TelephonyManager code to a name, and the
 * global airplane-mode setting. The methods share no state. Each one catches the failures it
 * expects and answers with an empty list or null instead of throwing.
 */
package util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class NetworkUtils {

    /**
     * The addresses of every network interface, loopback left out. Empty when none can be read.
     */
    public static List<String> getLocalIpAddresses() {
        // Filled while interfaces are walked, so a failure partway through keeps the addresses
        // already gathered.
        List<String> addresses = new ArrayList<>();
        try {
            // A null enumeration makes Collections.list throw, which the NullPointerException
            // catch below absorbs.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        String host = address.getHostAddress();
                        // Drops the zone suffix of IPv6 addresses, e.g. "%wlan0".
                        int zone = host.indexOf('%');
                        // For example, "fe80::1%wlan0" becomes "fe80::1"; IPv4 addresses contain
                        // no '%' and pass through unchanged.
                        addresses.add(zone < 0 ? host : host.substring(0, zone));
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // No interfaces to list
        }
        return addresses;
    }

    /**
     * The hardware address of the named interface, or of the first interface that has one when
     * the name is null, as "aa:bb:cc:dd:ee:ff". Null when there is none.
     */
    public static String getMacAddress(String interfaceName) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // With a name given, the match ignores case, so "WLAN0" matches wlan0; with null,
                // every interface is a candidate in enumeration order.
                if (interfaceName != null && !interfaceName.equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                // Interfaces without a hardware address report null or an empty array; skipping
                // them lets the search go on to the next interface.
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Formatter treats a negative Byte as unsigned 8-bit and pads to two digits,
                    // so bytes 10 and -1 give "0a:ff", with a colon before every pair but the
                    // first.
                    sb.append(String.format("%02x", b));
                }
                // Returns at the first match, so with a null name later interfaces are never
                // considered.
                return sb.toString();
            }
        } catch (SocketException | NullPointerException e) {
            // No interfaces to list
        }
        return null;
    }

    /**
     * The name of the mobile network's type, such as "LTE", or null when it is unknown or may not
     * be read.
     */
    public static String getNetworkType(TelephonyManager telephonyManager) {
        int type;
        try {
            // This call can throw SecurityException when the caller lacks phone-state permission;
            // that case is answered with null, the same as an unknown type.
            type = telephonyManager.getNetworkType();
        } catch (SecurityException e) {
            return null;
        }
        // Each listed constant maps to a display name; NETWORK_TYPE_UNKNOWN and any code not
        // listed here fall through to default and give null.
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "EVDO rev. 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "EVDO rev. A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "EVDO rev. B";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iDEN";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "eHRPD";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G NR";
            default:
                return null;
        }
    }

    /**
     * A missing setting reads as 0, meaning off; any nonzero value counts as on.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
