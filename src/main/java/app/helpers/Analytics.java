/*
 * Wraps one FirebaseAnalytics instance, fetched from the context at construction, and forwards
 * named events with optional parameter bundles to it. Screen views and shares go out as the
 * library's standard event names.
 */
package app.helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    private final FirebaseAnalytics analytics;

    public Analytics(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String key, Bundle params) {
        analytics.logEvent(key, params);
    }

    public void logScreenView(String name) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, name);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public void logShare() {
        // A share is logged with no parameters, passing null as the bundle.
        logEvent(FirebaseAnalytics.Event.SHARE, null);
    }
}
