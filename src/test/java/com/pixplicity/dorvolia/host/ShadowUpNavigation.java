/*
 * Makes Activity.navigateUpTo start the given up intent, finish the activity and return true. The
 * activity's own startActivity records the intent, so the test can read it back. It is active only
 * in tests that list it among their shadows.
 */
package com.pixplicity.dorvolia.host;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the system's up navigation: the host has no activity manager behind
 * Activity.navigateUpTo, so there it does nothing. As the system does when the parent is in the
 * task, this hands the up intent on (read back with getNextStartedActivity) and finishes the
 * activity. Tests that need it name it in @Config(shadows = ...).
 */
@Implements(Activity.class)
public class ShadowUpNavigation extends ShadowActivity {

    @Implementation
    protected boolean navigateUpTo(Intent upIntent) {
        realActivity.startActivity(upIntent);
        realActivity.finish();
        return true;
    }
}
