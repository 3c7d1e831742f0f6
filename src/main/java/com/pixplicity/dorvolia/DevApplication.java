/*
 * Builds the app component, runs startup initialization and the DorvoLiaManager setup, publishes
 * dynamic launcher shortcuts, and then loads a custom font into a static field that screens read
 * through getTypeface. Analytics is not created in onCreate but on first request.
 */
package com.pixplicity.dorvolia;

import base.BaseApplication;

import app.dorvolia.settings.SettingsMenu;
import app.dorvolia.settings.StringRes;

import android.content.pm.ShortcutManager;
import android.graphics.Typeface;
import android.os.Build;

import com.pixplicity.devchecklib.DorvoLiaManager;

import app.helpers.Analytics;

import core.AppComponent;

import startup.AppInitializer;

public class DevApplication extends BaseApplication {

    /**
     * Stays null until onCreate has finished, so reading it earlier returns null.
     */
    private static Typeface typeface;

    private static void setTypeface(Typeface typeface) {
        DevApplication.typeface = typeface;
    }

    public static Typeface getTypeface() {
        return typeface;
    }

    private Analytics analytics;
    private AppComponent component;

    public AppComponent getComponent() {
        return component;
    }

    public Analytics getAnalytics() {
        // Locking on the instance makes concurrent first calls create only one Analytics.
        synchronized (this) {
            if (analytics == null) {
                analytics = new Analytics(this);
            }
            return analytics;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        component = new AppComponent();
        AppInitializer.initialize(this);

        DorvoLiaManager.init();

        initShortcuts();

        // Custom font
        setTypeface(Typeface.createFromAsset(getAssets(), getString(StringRes.fontPath)));
    }

    private void initShortcuts() {
        // ShortcutManager exists only from API 25, so older devices get no shortcuts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            SettingsMenu shortcuts = new SettingsMenu(this, true, false);
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            shortcutManager.setDynamicShortcuts(shortcuts.createShortcuts(this));
        }
    }
}
