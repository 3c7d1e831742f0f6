/*
 * Reports whether the device declares each of a fixed set of Android system features, one row per
 * feature. get maps an index from 37 to 76 to a feature key plus title and description string
 * resources. createFeatureEntry then asks the package manager through hasFeature and builds a row
 * marked supported or not supported. Some keys are only looked up on API 20 or API 21 and newer,
 * and on older releases those indices yield null. getAll passes all forty indices, in a fixed
 * display order, to the inherited index-based getAll and ignores its detailed flag.
 */
package com.pixplicity.devchecklib.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.pixplicity.devchecklib.KeyValueEntry;

import app.resources2.DrawableRes;
import app.resources2.StringRes;

import java.util.ArrayList;

/**
 * Indices start at 37, not 0. get has a case for each of 37 through 76 and returns null for any
 * other index on every release.
 */
public class Features extends Collection {

    /**
     * Only hands the context to the superclass; feature answers are read later, in get.
     */
    public Features(Context context) {
        super(context);
    }

    /**
     * Builds one feature row where the value text, the number and the icon all follow from the
     * single hasFeature result. A supported feature gets num 1 and the supported icon; an
     * unsupported one gets num 0 and the other icon. Title and description pass through as
     * resource ids, while the value text is resolved here from the inherited context.
     */
    private KeyValueEntry createFeatureEntry(String key, int titleStringRes, int descriptionStringRes) {
        KeyValueEntry featureEntry;
        if (hasFeature(key)) {
            featureEntry = new KeyValueEntry(titleStringRes, descriptionStringRes, context.getString(StringRes.featureSupported));
            // The 1/0 number mirrors the text, so code that reads num instead of the string sees
            // the same answer.
            featureEntry.setNum(1);
            featureEntry.setImageResource(DrawableRes.iconFeatureSupported);
        } else {
            featureEntry = new KeyValueEntry(titleStringRes, descriptionStringRes, context.getString(StringRes.featureNotSupported));
            featureEntry.setNum(0);
            featureEntry.setImageResource(DrawableRes.iconFeatureNotSupported);
        }
        return featureEntry;
    }

    /**
     * The annotation only silences lint about newer-API use. What keeps the API 20 and API 21 keys
     * off older releases is the SDK_INT checks in the default branches below.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public KeyValueEntry get(int index) {
        int titleStringRes;
        int descriptionStringRes;
        String key;
        // Lookup runs in three tiers. This switch holds 27 keys with no release check, and its
        // default falls into a second switch of four API 20 keys. That switch's default falls into
        // a third switch of nine API 21 keys. Each tier is reached only if the index missed the
        // previous one and the running release is new enough.
        switch (index) {
            // Each case sets the same three locals, a system feature name plus title and
            // description resource ids; keep all three in step when adding a feature.
            case 37:
                key = "android.software.app_widgets";
                titleStringRes = StringRes.featureAppWidgetsTitle;
                descriptionStringRes = StringRes.featureAppWidgetsDescription;
                break;
            case 38:
                key = "android.hardware.audio.low_latency";
                titleStringRes = StringRes.featureAudioLowLatencyTitle;
                descriptionStringRes = StringRes.featureAudioLowLatencyDescription;
                break;
            case 41:
                key = "android.hardware.bluetooth";
                titleStringRes = StringRes.featureBluetoothTitle;
                descriptionStringRes = StringRes.featureBluetoothDescription;
                break;
            case 42:
                key = "android.hardware.bluetooth_le";
                titleStringRes = StringRes.featureBluetoothLeTitle;
                descriptionStringRes = StringRes.featureBluetoothLeDescription;
                break;
            case 43:
                key = "android.hardware.camera";
                titleStringRes = StringRes.featureCameraTitle;
                descriptionStringRes = StringRes.featureCameraDescription;
                break;
            case 44:
                key = "android.hardware.camera.autofocus";
                titleStringRes = StringRes.featureCameraAutofocusTitle;
                descriptionStringRes = StringRes.featureCameraAutofocusDescription;
                break;
            case 47:
                key = "android.hardware.camera.flash";
                titleStringRes = StringRes.featureCameraFlashTitle;
                descriptionStringRes = StringRes.featureCameraFlashDescription;
                break;
            case 48:
                key = "android.hardware.camera.front";
                titleStringRes = StringRes.featureCameraFrontTitle;
                descriptionStringRes = StringRes.featureCameraFrontDescription;
                break;
            case 51:
                key = "android.hardware.consumerir";
                titleStringRes = StringRes.featureConsumerIrTitle;
                descriptionStringRes = StringRes.featureConsumerIrDescription;
                break;
            case 52:
                key = "android.software.device_admin";
                titleStringRes = StringRes.featureDeviceAdminTitle;
                descriptionStringRes = StringRes.featureDeviceAdminDescription;
                break;
            case 54:
                key = "android.software.home_screen";
                titleStringRes = StringRes.featureHomeScreenTitle;
                descriptionStringRes = StringRes.featureHomeScreenDescription;
                break;
            case 55:
                key = "android.software.input_methods";
                titleStringRes = StringRes.featureInputMethodsTitle;
                descriptionStringRes = StringRes.featureInputMethodsDescription;
                break;
            case 56:
                key = "android.software.live_wallpaper";
                titleStringRes = StringRes.featureLiveWallpaperTitle;
                descriptionStringRes = StringRes.featureLiveWallpaperDescription;
                break;
            case 57:
                key = "android.hardware.location.gps";
                titleStringRes = StringRes.featureLocationGpsTitle;
                descriptionStringRes = StringRes.featureLocationGpsDescription;
                break;
            case 58:
                key = "android.hardware.location.network";
                titleStringRes = StringRes.featureLocationNetworkTitle;
                descriptionStringRes = StringRes.featureLocationNetworkDescription;
                break;
            case 60:
                key = "android.hardware.microphone";
                titleStringRes = StringRes.featureMicrophoneTitle;
                descriptionStringRes = StringRes.featureMicrophoneDescription;
                break;
            case 61:
                key = "android.hardware.nfc";
                titleStringRes = StringRes.featureNfcTitle;
                descriptionStringRes = StringRes.featureNfcDescription;
                break;
            case 62:
                key = "android.hardware.nfc.hce";
                titleStringRes = StringRes.featureNfcHceTitle;
                descriptionStringRes = StringRes.featureNfcHceDescription;
                break;
            case 66:
                key = "android.software.sip.voip";
                titleStringRes = StringRes.featureSipVoipTitle;
                descriptionStringRes = StringRes.featureSipVoipDescription;
                break;
            case 67:
                key = "android.hardware.telephony.cdma";
                titleStringRes = StringRes.featureTelephonyCdmaTitle;
                descriptionStringRes = StringRes.featureTelephonyCdmaDescription;
                break;
            case 68:
                key = "android.hardware.telephony.gsm";
                titleStringRes = StringRes.featureTelephonyGsmTitle;
                descriptionStringRes = StringRes.featureTelephonyGsmDescription;
                break;
            case 69:
                key = "android.hardware.touchscreen.multitouch.distinct";
                titleStringRes = StringRes.featureMultitouchDistinctTitle;
                descriptionStringRes = StringRes.featureMultitouchDistinctDescription;
                break;
            case 70:
                key = "android.hardware.touchscreen.multitouch.jazzhand";
                titleStringRes = StringRes.featureMultitouchJazzhandTitle;
                descriptionStringRes = StringRes.featureMultitouchJazzhandDescription;
                break;
            case 71:
                key = "android.hardware.usb.accessory";
                titleStringRes = StringRes.featureUsbAccessoryTitle;
                descriptionStringRes = StringRes.featureUsbAccessoryDescription;
                break;
            case 72:
                key = "android.hardware.usb.host";
                titleStringRes = StringRes.featureUsbHostTitle;
                descriptionStringRes = StringRes.featureUsbHostDescription;
                break;
            case 75:
                key = "android.hardware.wifi";
                titleStringRes = StringRes.featureWifiTitle;
                descriptionStringRes = StringRes.featureWifiDescription;
                break;
            case 76:
                key = "android.hardware.wifi.direct";
                titleStringRes = StringRes.featureWifiDirectTitle;
                descriptionStringRes = StringRes.featureWifiDirectDescription;
                break;
            default:
                // Trace: index 40 on API 19 misses the first switch and returns null here, so the
                // backup row is absent. On API 20 it passes this check and matches case 40 below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                    // Everything from API 20+
                    return null;
                }
                // Second tier: the four keys that need API 20 (KITKAT_WATCH) or newer.
                switch (index) {
                    case 40:
                        key = "android.software.backup";
                        titleStringRes = StringRes.featureBackupTitle;
                        descriptionStringRes = StringRes.featureBackupDescription;
                        break;
                    case 46:
                        key = "android.hardware.camera.external";
                        titleStringRes = StringRes.featureCameraExternalTitle;
                        descriptionStringRes = StringRes.featureCameraExternalDescription;
                        break;
                    case 64:
                        key = "android.software.print";
                        titleStringRes = StringRes.featurePrintTitle;
                        descriptionStringRes = StringRes.featurePrintDescription;
                        break;
                    case 74:
                        key = "android.software.webview";
                        titleStringRes = StringRes.featureWebviewTitle;
                        descriptionStringRes = StringRes.featureWebviewDescription;
                        break;
                    default:
                        // Index 45 on API 20 misses the first two switches and stops here, while
                        // on API 21 it reaches case 45.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            // Everything from API 21+
                            return null;
                        }
                        // Third tier: the nine keys that need API 21 (LOLLIPOP) or newer.
                        switch (index) {
                            case 39:
                                key = "android.hardware.audio.output";
                                titleStringRes = StringRes.featureAudioOutputTitle;
                                descriptionStringRes = StringRes.featureAudioOutputDescription;
                                break;
                            case 45:
                                key = "android.hardware.camera.capability.raw";
                                titleStringRes = StringRes.featureCameraRawTitle;
                                descriptionStringRes = StringRes.featureCameraRawDescription;
                                break;
                            case 49:
                                key = "android.hardware.camera.level.full";
                                titleStringRes = StringRes.featureCameraLevelFullTitle;
                                descriptionStringRes = StringRes.featureCameraLevelFullDescription;
                                break;
                            case 50:
                                key = "android.software.connectionservice";
                                titleStringRes = StringRes.featureConnectionServiceTitle;
                                descriptionStringRes = StringRes.featureConnectionServiceDescription;
                                break;
                            case 53:
                                key = "android.hardware.gamepad";
                                titleStringRes = StringRes.featureGamepadTitle;
                                descriptionStringRes = StringRes.featureGamepadDescription;
                                break;
                            case 59:
                                key = "android.software.managed_users";
                                titleStringRes = StringRes.featureManagedUsersTitle;
                                descriptionStringRes = StringRes.featureManagedUsersDescription;
                                break;
                            case 63:
                                key = "android.hardware.opengles.aep";
                                titleStringRes = StringRes.featureOpenGlesAepTitle;
                                descriptionStringRes = StringRes.featureOpenGlesAepDescription;
                                break;
                            case 65:
                                key = "android.software.securely_removes_users";
                                titleStringRes = StringRes.featureSecurelyRemovesUsersTitle;
                                descriptionStringRes = StringRes.featureSecurelyRemovesUsersDescription;
                                break;
                            case 73:
                                key = "android.software.verified_boot";
                                titleStringRes = StringRes.featureVerifiedBootTitle;
                                descriptionStringRes = StringRes.featureVerifiedBootDescription;
                                break;
                            // Only reached on API 21 or newer with an index that none of the three
                            // switches covers.
                            default:
                                return null;
                        }
                }
        }
        // Every path reaching this line has assigned key and both resource ids, because each
        // unmatched branch returns first. A new case that skipped an assignment would fail Java's
        // definite-assignment check and not compile.
        return createFeatureEntry(key, titleStringRes, descriptionStringRes);
    }

    /**
     * The detailed flag has no effect: both forms return the same forty indices.
     */
    public ArrayList<KeyValueEntry> getAll(boolean detailed) {
        // This array sets the display order, which is not numeric: 47 and 49 come before 46, and
        // 37 sits near the end. It lists every index from 37 to 76 exactly once. A new case in get
        // only appears once its index is added here. On older releases, the API-gated positions
        // make get return null.
        return getAll(38, 39, 40, 41, 42, 43, 44, 45, 47, 49, 46, 48, 67, 50, 51, 52, 53, 57, 68, 54, 55, 56, 59, 60,
                58, 61, 62, 63, 64, 65, 66, 69, 70, 71, 72, 73, 74, 37, 75, 76);
    }

    /**
     * Wraps PackageManager.hasSystemFeature, which answers whether the device declares the named
     * feature. It is queried afresh on every get call, with nothing cached.
     */
    private boolean hasFeature(String featureName) {
        return context.getPackageManager().hasSystemFeature(featureName);
    }

}
