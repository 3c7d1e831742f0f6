/*
 * Makes the advertising-id provider service discoverable and bindable under Robolectric. register
 * builds a system PackageInfo for the provider's package and installs it in the shadow package
 * manager. It declares the service with an intent filter for its action, then maps a bind to that
 * action and component onto the binder of a service that Robolectric creates. Tests call register
 * with the application before app code looks up or binds the provider.
 */
package com.pixplicity.dorvolia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import adprovider.AdIdProviderService;

/**
 * Registers the advertising-id provider stand-in (stubs/adprovider) with Robolectric, as an installed
 * system package whose service answers the provider action and is bound in-process.
 */
public final class AdProviderHost {

    private AdProviderHost() {
    }

    public static void register(Application app) {
        ComponentName provider = new ComponentName(AdIdProviderService.PACKAGE_NAME,
                AdIdProviderService.class.getName());
        PackageInfo info = new PackageInfo();
        info.packageName = AdIdProviderService.PACKAGE_NAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = AdIdProviderService.PACKAGE_NAME;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // The package is installed before its service is added, so lookups by package and by
        // component both find the provider.
        packageManager.installPackage(info);
        packageManager.addServiceIfNotPresent(provider);
        // With the component and a filter for the action in place, intent queries for the action
        // resolve to this service.
        packageManager.addIntentFilterForService(provider, new IntentFilter(AdIdProviderService.ACTION));
        // The bind happens in-process: the binder comes from onBind(null) on a service created
        // once here, so every bind to this intent and component gets that same binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AdIdProviderService.ACTION).setComponent(provider), provider,
                Robolectric.setupService(AdIdProviderService.class).onBind(null));
    }
}
