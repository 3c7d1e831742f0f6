/*
 * Gives Prefs the application context, which lives as long as the process, as the static handle
 * Prefs keeps needs.
 */
package startup;

import android.app.Application;

import prefs.Prefs;

/**
 * Sets up what the app needs before any screen uses it.
 */
public abstract class AppInitializer {

    public static void initialize(Application application) {
        Prefs.init(application);
    }
}
