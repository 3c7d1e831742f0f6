/*
 * Drives the first-start consent flow through a launcher-started MainActivity and checks what it
 * stores, logs and sends. Three outcomes are read: the "asked_user" and "has_collected_version"
 * preferences through Prefs, the last analytics event name, and what Firebase's store gained. The
 * upload runs when the test builds the Api intent service from the intent the app started. setUp
 * makes DataTask's background part run inline, so the dialog, the permission request, the service
 * start and the upload follow a fixed order.
 */
package com.pixplicity.dorvolia.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.firebase.client.Firebase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pixplicity.devchecklib.api.Api;
import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.host.TestHost;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import prefs.Prefs;
import ui.text.ToggleFlag;

/**
 * The first-run consent through a launched MainActivity: allow (rationale, system answer, upload,
 * version stored), deny, and a later start that was allowed before.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionConsentTest {

    private Application app;

    @Before
    public void setUp() {
        TestHost.reset();
        // Read after the reset and used for launch intents, the queue of started services and the
        // event bus.
        app = RuntimeEnvironment.getApplication();
        // DataTask's background part runs in place; its progress and result still go through the
        // main looper, so the order of the real flow is kept without a race with the test thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MainActivity start() {
        // A launcher intent, so the activity starts as it would from the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Runs what the button's handler posted, so the next dialog or task result can be read at
        // once.
        ShadowLooper.idleMainLooper();
    }

    private static String lastEvent() {
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getLoggedEvents();
        return events.get(events.size() - 1).name;
    }

    /** What the store gained since {@code before}. */
    private static Map<String, Object> added(Map<String, Object> before) {
        // The store is copied into a TreeMap before keys are removed, so the store itself is left
        // untouched. Only new keys count, and changed values under old keys are not reported. For
        // example, before {a} and now {a, devices/x} give {devices/x}.
        Map<String, Object> now = new TreeMap<>(Firebase.getStore());
        now.keySet().removeAll(before.keySet());
        return now;
    }

    @Test
    public void allowUploadsOneReportAndLaterStartsNeitherAskNorSend() {
        // The keys present before the test; added() reports only what appears beyond them.
        Map<String, Object> before = Firebase.getStore();
        List<ToggleFlag> flags = new ArrayList<>();
        ((DevApplication) app).getEventBus().register(new Object() {
            @Subscribe
            public void on(ToggleFlag.Disabled flag) {
                flags.add(flag);
            }
        });
        MainActivity activity = start();

        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Allowing stores 1 in "asked_user"; denying stores 2, as the next test shows.
        assertEquals(1, Prefs.getInt("asked_user", 0));
        assertEquals("Allow Collection", lastEvent());

        // Permissions are missing: the rationale, then the system's request, which the user denies.
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        click(rationale, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 4 marks the consent flow's request, distinct from the 2 the share flow uses.
        assertEquals(4, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(4, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
        assertEquals(1, flags.size());

        // The started service is only recorded, so the test builds Api from that intent and
        // handles it itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.pixplicity.devchecklib.send_data", service.getAction());
        Robolectric.buildIntentService(Api.class, service).create().handleIntent();
        ShadowLooper.idleMainLooper();

        Map<String, Object> added = added(before);
        // A single new entry under "devices/" holds the report: manufacturer and model at the top
        // level, and the collected values in "properties".
        assertEquals(1, added.size());
        String key = added.keySet().iterator().next();
        assertTrue(key, key.startsWith("devices/"));
        Map<?, ?> report = (Map<?, ?>) added.get(key);
        assertEquals(Build.MANUFACTURER, report.get("manufacturer"));
        assertEquals(Build.MODEL, report.get("model"));
        Map<?, ?> properties = (Map<?, ?>) report.get("properties");
        assertEquals(Build.MODEL, properties.get("model"));
        // After the upload, the current SDK level is stored; a later start compares against it.
        assertEquals(Build.VERSION.SDK_INT, Prefs.getInt("has_collected_version", 0));

        start();
        // The rationale is still the latest dialog, so the second start opened no new dialog and
        // started no service.
        assertSame(rationale, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void denyStoresTheAnswerAndSendsNothing() {
        Map<String, Object> before = Firebase.getStore();
        start();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        click(consent, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Prefs.getInt("asked_user", 0));
        assertEquals("Disalow Collection", lastEvent());
        assertFalse(consent.isShowing());

        start();
        // The consent dialog stays the latest one, so the second start did not ask again.
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(added(before).isEmpty());
    }

    @Test
    public void allowedBeforeOnAnotherOsVersionSendsAtOnceWhenNothingIsMissing() {
        // Granting all three permissions leaves nothing missing, so no rationale is shown.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);
        Prefs.putInt("asked_user", 1);
        // The stored version is one below the current level, for example 32 with SDK 33. That
        // makes an earlier allow on another OS version lead to a new upload.
        Prefs.putInt("has_collected_version", Build.VERSION.SDK_INT - 1);
        start();
        // No dialog at all is shown on this start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.pixplicity.devchecklib.send_data", service.getAction());
        // The report's fields travel as extras of the service intent, so "model" can be read from
        // them directly.
        assertEquals(Build.MODEL, service.getExtras().getString("model"));
    }
}
