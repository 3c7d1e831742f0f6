/*
 * Builds an intent for the system's app details screen, addressed by a package URI, and starts it
 * from the caller's context.
 */
package com.pixplicity.devchecklib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public abstract class PackageUtil {

    /**
     * Opens the system's details screen of the given app.
     */
    public static void launchAppSettings(Context context, String packageName) {
        // Uri.fromParts yields "package:" plus the name, e.g. package:com.example, which is the
        // form this settings action reads the app from.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        context.startActivity(intent);
    }
}
