/*
 * Drives the Signal, Wi-Fi, Microphone and Cameras sections end to end. Each test primes
 * Robolectric's telephony, Wi-Fi, camera or microphone shadows, launches MainActivity through
 * Screens and opens the section by its drawer id. It then checks the texts, graph value and graph
 * icon the section shows. Time moves only when a test idles the main looper, so polls and
 * broadcast handling run inside idle calls of a chosen length. setUp resets the app's singletons
 * and the microphone's static fields, since both survive between tests in one JVM.
 */
package com.pixplicity.dorvolia.sections;

import static com.pixplicity.dorvolia.sections.Screens.await;
import static com.pixplicity.dorvolia.sections.Screens.graphIcon;
import static com.pixplicity.dorvolia.sections.Screens.graphValue;
import static com.pixplicity.dorvolia.sections.Screens.idle;
import static com.pixplicity.dorvolia.sections.Screens.launch;
import static com.pixplicity.dorvolia.sections.Screens.open;
import static com.pixplicity.dorvolia.sections.Screens.shows;
import static com.pixplicity.dorvolia.sections.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pixplicity.devchecklib.views.GraphView;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.host.ShadowMicrophone;
import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.Collections;

import app.devinfo.CameraFragment;
import app.devinfo.EmbossFragment;
import app.devinfo.MicFragment;
import app.devinfo.SignalFragment;
import app.devinfo.WifiSignalFragment;
import app.dorvolia.settings.DrawableRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.resources2.R;

/** Signal, Wi-Fi, Microphone and Cameras, opened from the drawer, fed by the host's device parts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMicrophone.class)
public class LiveSectionsTest {

    /**
     * JUnit builds a new instance for each test, so this is the application of the test that is
     * running.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both resets run before any test launches the activity; without them a test would see
        // what the previous test left behind.
        TestHost.reset();
        ShadowMicrophone.clear();
    }

    /**
     * Shadow of the telephony service that the given context returns; the signal tests set the SIM
     * serial and the signal strength through it.
     */
    private ShadowTelephonyManager telephony(Context context) {
        return shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * The SignalStrength holds exactly one GSM cell strength with the given RSSI, so the section
     * has a single reading to pick.
     */
    private static SignalStrength gsm(int rssiDbm) {
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssiDbm).build())).build();
    }

    /** A report in the old text form, with no GSM level (99): its ninth word holds the dBm. */
    private static SignalStrength oldReport(String dbm) {
        // The wrapped SignalStrength has no cell strengths and only toString carries the reading,
        // so the test passes only if the section parses the text.
        return new SignalStrength(SignalStrengthBuilder.newBuilder().build()) {
            @Override
            public String toString() {
                return "SignalStrength: 99 0 -120 -160 -120 -1 -1 " + dbm + " 0 gsm|lte";
            }
        };
    }

    /**
     * Sets the strength on the shadow, which passes it to the registered listener, then advances
     * the main looper 100 ms so the section's update runs before the assertions.
     */
    private void receive(MainActivity activity, SignalStrength strength) {
        telephony(activity).setSignalStrength(strength);
        idle(100);
    }

    /** The host reports the Wi-Fi level as a share of the range, whatever the RSSI. */
    private void connectWifi(int rssi, float level) {
        // setSignalLevelInPercent is static on ShadowWifiManager, so the level applies to every
        // WifiManager until the next call.
        ShadowWifiManager.setSignalLevelInPercent(level);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setRssi(rssi);
        // The section reads SSID, frequency and RSSI from this connection info, which replaces any
        // info set earlier in the same test.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void signalStrengthDrivesGraphDbmAndBars() {
        // A SIM serial makes a SIM appear present; without one the section reports no SIM, as the
        // next test shows.
        telephony(app).setSimSerialNumber("8931041010654378930");
        MainActivity activity = launch();
        // Section id 8 shows SignalFragment; open casts the shown fragment, so a wrong id fails
        // with a ClassCastException.
        View view = open(activity, 8, SignalFragment.class).getView();
        // -83 dBm is level 15 of 31 on the GSM scale
        receive(activity, gsm(-83));
        assertEquals("-83 dBm", text(view, ViewIdRes.statusText));
        // The graph plots the level as a share of the 31-step scale: 15 / 31 × 100 ≈ 48.4.
        assertEquals(48.4f, graphValue(view), 0.1f);
        assertTrue(graphIcon(view, DrawableRes.ic_signal_cellular_2_bar_24dp));
        // The help button stays hidden while a valid reading is shown.
        assertEquals(View.GONE, view.findViewById(ViewIdRes.buttonHelp).getVisibility());
        // Full strength, level 31, shows all four bars
        receive(activity, gsm(-51));
        assertEquals("-51 dBm", text(view, ViewIdRes.statusText));
        assertTrue(graphIcon(view, DrawableRes.ic_signal_cellular_4_bar_24dp));
        // An old-format report: -89 dBm is level 12; -127 is invalid
        receive(activity, oldReport("-89"));
        assertEquals("-89 dBm", text(view, ViewIdRes.statusText));
        receive(activity, oldReport("-127"));
        assertEquals(activity.getString(StringRes.signal_invalid), text(view, ViewIdRes.statusText));
    }

    @Test
    public void signalWithoutReadingShowsWhyAndHelp() {
        telephony(app).setSimSerialNumber("8931041010654378930");
        MainActivity activity = launch();
        View view = open(activity, 8, SignalFragment.class).getView();
        // An empty SignalStrength, with no cell strengths, gives the unavailable text and the
        // cellular-off icon while a SIM is present.
        receive(activity, SignalStrengthBuilder.newBuilder().build());
        assertEquals(activity.getString(StringRes.signal_unavailable), text(view, ViewIdRes.statusText));
        assertTrue(graphIcon(view, DrawableRes.ic_signal_cellular_off_24dp));

        // Removing the SIM changes the reason shown for the same empty report to no SIM.
        telephony(app).setSimSerialNumber(null);
        receive(activity, SignalStrengthBuilder.newBuilder().build());
        assertEquals(activity.getString(StringRes.signal_no_sim), text(view, ViewIdRes.statusText));

        // Airplane mode wins: even a valid -83 dBm reading then shows the airplane-mode text.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        receive(activity, gsm(-83));
        assertEquals(activity.getString(StringRes.signal_airplane_mode), text(view, ViewIdRes.statusText));

        // Once a reading is missing, the help button opens a dialog whose title is the signal help
        // title.
        view.findViewById(ViewIdRes.buttonHelp).performClick();
        assertEquals(activity.getString(StringRes.signal_title_help),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void wifiRssiDrivesGraphSsidFrequencyAndIcon() {
        // At -88 dBm the host reports 26% of the range, which the graph plots as 26 and the icon
        // shows as wifi_signal_1.
        connectWifi(-88, 0.26f);
        MainActivity activity = launch();
        View view = open(activity, 9, WifiSignalFragment.class).getView();
        // The broadcast makes the section read the connection info at once, without waiting for
        // its poll.
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        idle(100);
        assertEquals("-88 dBm", text(view, ViewIdRes.statusText));
        // The info text quotes the SSID and puts the frequency in MHz on its own line.
        assertEquals("Wi-Fi connection\n\"HomeNet\"\n2437 MHz", text(view, ViewIdRes.wifi_info_text));
        assertEquals(26f, graphValue(view), 0.1f);
        assertTrue(graphIcon(view, DrawableRes.wifi_signal_1));

        // Polled every second
        connectWifi(-60, 0.88f);
        // One second of looper time lets one poll run, which picks up the new -60 dBm reading
        // without a broadcast.
        idle(1000);
        assertEquals("-60 dBm", text(view, ViewIdRes.statusText));

        // Leaving the section stops the graph's refreshing.
        int[] frames = {0};
        ((GraphView) view.findViewById(ViewIdRes.graphView)).setFrameListener(() -> frames[0]++);
        // Section 17 shows EmbossFragment, which replaces the Wi-Fi section in the container.
        open(activity, 17, EmbossFragment.class);
        // Frames counted during the switch are discarded; only the second after it must draw none.
        frames[0] = 0;
        idle(1000);
        assertEquals(0, frames[0]);
    }

    @Test
    public void wifiInvalidRssiShowsInvalidAndPollingEndsWithTheSection() {
        // INVALID_RSSI with a 0% level: after one poll the section shows the invalid text and the
        // wifi_signal_off icon.
        connectWifi(WifiInfo.INVALID_RSSI, 0f);
        MainActivity activity = launch();
        View view = open(activity, 9, WifiSignalFragment.class).getView();
        idle(1000);
        assertEquals(activity.getString(StringRes.signal_invalid), text(view, ViewIdRes.statusText));
        assertTrue(graphIcon(view, DrawableRes.wifi_signal_off));

        // Leaving the section: the polls that still come must not touch the detached fragment.
        open(activity, 17, EmbossFragment.class);
        // Two seconds let any polls still scheduled run after the switch; the test passes only if
        // none of them throws on the detached fragment.
        idle(2000);
    }

    @Test
    public void micAsksForRecordAudioThenShowsAmplitude() {
        // 16384 is half of the 16-bit amplitude range, which the graph plots as 50 within 0.1.
        ShadowMicrophone.amplitude = 16384;
        MainActivity activity = launch();
        View view = open(activity, 10, MicFragment.class).getView();
        // Opening the section without the permission makes it request RECORD_AUDIO alone, with
        // request code 5.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        // The grant is recorded on the application before the result callback runs, so a later
        // permission check by the app also passes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(5, request.requestedPermissions, PackageManager.PERMISSION_GRANTED);
        idle(100);
        // One reading within 100 ms shows the amplitude set on ShadowMicrophone.
        assertEquals("Amplitude: 16384", text(view, ViewIdRes.micStatusText));
        assertEquals(50f, graphValue(view), 0.1f);
        // Leaving the section ends the meter loop: nothing is left to run on the main thread.
        open(activity, 17, EmbossFragment.class);
        idle(1000);
        // With nothing left queued the next scheduled time is zero, so a meter task still
        // scheduled would fail this.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void micAlreadyAllowedRecordsWithoutAskingAndShowsErrorWhenBusy() {
        // The permission is granted before launch, so the section must start recording without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A busy microphone makes start() throw, and the section must show its error text instead
        // of an amplitude.
        ShadowMicrophone.busy = true;
        MainActivity activity = launch();
        View view = open(activity, 10, MicFragment.class).getView();
        idle(100);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(activity.getString(StringRes.mic_error), text(view, ViewIdRes.micStatusText));
    }

    @Test
    public void camerasGetATabEachWithTheirDetails() throws Exception {
        // Two cameras are registered with ShadowCamera: id 0 faces back at 90°, id 1 faces front
        // at 270°.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // The front camera reports an empty list of scene modes.
        Camera camera = Camera.open(1);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("scene-mode-values", "");
        camera.setParameters(parameters);
        // The camera is released so that the section can open it itself.
        camera.release();
        // With CAMERA granted before launch, the section lists the cameras without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = launch();
        CameraFragment cameras = open(activity, 7, CameraFragment.class);
        PagerAdapter tabs = ((ViewPager) cameras.getView().findViewById(ViewIdRes.cameraPager)).getAdapter();
        assertEquals(2, tabs.getCount());
        // Tab titles are filled in by background work, so the test waits until the second tab
        // reads Front before checking the first.
        await(() -> "Front".equals(tabs.getPageTitle(1).toString()));
        assertEquals("Back", tabs.getPageTitle(0).toString());
        View front = null;
        // Each camera page is a child fragment whose arguments carry its camera_id; the loop keeps
        // the view of the page for id 1.
        for (Fragment page : cameras.getChildFragmentManager().getFragments()) {
            if (page.requireArguments().getInt("camera_id") == 1) {
                front = page.getView();
            }
        }
        assertTrue(shows(front, "Front"));
        // The front camera's orientation, 270, is shown with a degree sign.
        assertTrue(shows(front, "270°"));
        // The empty list shows as not available, and the rows end without the camera's error.
        RecyclerView list = front.findViewById(ViewIdRes.section_list);
        // Scrolling to the last row brings the end of the list into view, so shows can check the
        // rows that end it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertFalse(shows(front, app.getString(R.string.camera_unavailable)));
    }

    @Test
    public void camerasDeniedOfferAskingAgainAndNoCameraShowsError() {
        // Without CAMERA granted, opening the section asks for it with request code 1.
        MainActivity activity = launch();
        View view = open(activity, 7, CameraFragment.class).getView();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // A denial makes the section show a button that asks again.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, PackageManager.PERMISSION_DENIED);
        View button = view.findViewById(ViewIdRes.permissionButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Allow camera access", text(view, ViewIdRes.permissionButton));

        // The click must issue a new request, for CAMERA alone.
        button.performClick();
        PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(request, again);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, again.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once access is granted the button hides, and because this test registers no camera, the
        // error text shows instead.
        activity.onRequestPermissionsResult(1, again.requestedPermissions, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(ViewIdRes.errorText).getVisibility());
    }

    /**
     * Registers the info under the id with ShadowCamera, the source of the cameras the section
     * finds.
     */
    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }
}
