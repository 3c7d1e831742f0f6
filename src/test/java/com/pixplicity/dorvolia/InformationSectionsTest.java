/*
 * Drives the launched MainActivity through its drawer to open each information section, fakes the
 * platform data the section reads through Robolectric shadows, and checks the rows it renders.
 * Each test first fakes its inputs, then calls open, which builds the activity once per test and
 * clicks the section's drawer row, then reads rows by their label through row, valueView and
 * value. Rows filled by background work or timers are polled with waitUntil, which advances the
 * main looper's clock and sleeps so other threads can run. The activity and its controller stay in
 * fields so one test can open several sections and drive lifecycle steps on the same activity.
 */
package com.pixplicity.dorvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.UiModeManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.host.AdProviderHost;
import com.pixplicity.dorvolia.host.ShadowGLES10;
import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adprovider.AdIdProviderService;
import app.devinfo.SectionFragment;
import app.dorvolia.settings.ViewIdRes;
import app.resources2.R;
import iplookup.PublicIpServer;

/**
 * The information sections, opened from the drawer of the launched MainActivity. The screen is tall
 * so that every row of a section is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class InformationSectionsTest {

    /**
     * Used by every helper that reaches a system service, the package manager or the clipboard;
     * fetched again before each test.
     */
    private Application app;
    /**
     * Null until the first open in a test; kept so a test can pause, stop, restart and resume the
     * same activity around a permission answer.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity of controller, shared by every section opened in one test and read by
     * grantPhoneState, shownTexts and the intent checks.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        TestHost.reset();
        app = RuntimeEnvironment.getApplication();
        // Stores the value that, as NavigationTest notes, keeps the consent dialog away; commit
        // writes it before the activity is built in open.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("asked_user", 2).commit();
    }

    @Test
    public void systemShowsCpuRamOpenGlAndFeatureGroups() throws Exception {
        // NFC is marked present and consumer IR absent so both the Supported and the Not supported
        // wording are checked.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CONSUMER_IR, false);
        // The installer is itself installed with a label, so the Installed by row can show Example
        // Store rather than the package name.
        install("org.example.store", "Example Store", "1.0");
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "org.example.store");
        View section = open(1);
        for (String header : new String[]{"Device", "Software", "Hardware", "Features"}) {
            assertNotNull(header, row(section, header));
        }
        // Reads the host machine's own /proc/meminfo, so the test needs a host that has that file;
        // stripping the MemTotal prefix and its spaces leaves the number and unit the row must
        // show unchanged.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("^MemTotal:\\s+", "");
        assertEquals(memTotal, value(section, "Total memory"));
        assertEquals(ShadowGLES10.VERSION, value(section, "OpenGL ES 1.x version"));
        assertEquals("4096 × 4096 px", value(section, "Max texture size"));
        assertEquals("Supported", value(section, "NFC"));
        assertEquals("Not supported", value(section, "Infrared transmitter"));
        assertEquals("Example Store", value(section, "Installed by"));
        // Index 0 of getCompoundDrawables is the left drawable, which a supported feature's value
        // view carries.
        TextView nfc = row(section, "NFC").findViewById(ViewIdRes.value);
        assertNotNull(nfc.getCompoundDrawables()[0]);

        // A long press copies the row as its label, a colon and its value; idling lets the copy
        // and its confirmation text appear.
        row(section, "Model").performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Model: " + android.os.Build.MODEL, clipboard());
        assertTrue(shownTexts().contains("Copied to clipboard"));
    }

    @Test
    public void storageShowsInternalAndExternalTotalsAndFreeSpace() {
        // Internal storage is the user data partition, not the system one.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 300, 10, 10);
        // With ShadowStatFs's 4096-byte blocks, 1000 blocks give 4,096,000 bytes, shown as 3.9 MB,
        // and the 250 available blocks give 1,024,000 bytes, shown as 1,000 kB and 25% of 1000;
        // the 400 free blocks do not drive the free figure, and the root's 300 blocks (1.2 MB)
        // must not appear.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 250);
        // External rows need the mounted state; 2000 blocks give 8,192,000 bytes, shown as 7.8 MB,
        // and 500 available blocks give 2,048,000 bytes, shown as 2 MB (25%).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 500);
        View section = open(3);
        assertEquals("3.9 MB", value(section, "Internal storage size"));
        assertEquals("1,000 kB (25%)", value(section, "Internal storage free"));
        assertEquals(Environment.MEDIA_MOUNTED, value(section, "External storage state"));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), value(section, "External storage path"));
        assertEquals("7.8 MB", value(section, "External storage size"));
        assertEquals("2 MB (25%)", value(section, "External storage free"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void displayShowsResolutionSwappedByOrientationAndModes() {
        // At xhdpi the density is 2, so the 640 by 360 dp landscape screen is 1280 by 720 px; its
        // diagonal, about 1468.6 px, over 320 dpi gives the 4.59 inches asserted below. UI mode
        // and night mode are set before open so the section shows Normal and On.
        UiModeManager uiModeManager = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
        uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES);
        View section = open(4);
        assertEquals("1280 px (640 dp)", text(section, ViewIdRes.displayItem1));
        assertEquals("720 px (360 dp)", text(section, ViewIdRes.displayItem2));
        assertEquals("4.59 inches", text(section, ViewIdRes.displayItem3));
        assertEquals("2×", text(section, ViewIdRes.displayItem7));
        assertEquals("320 dpi", text(section, ViewIdRes.displayItem6));
        assertEquals("320 dpi", text(section, ViewIdRes.displayItem4));
        assertEquals("2×", text(section, ViewIdRes.displayItem5));
        assertEquals("xhdpi", text(section, ViewIdRes.displayItem8));
        assertEquals("UI mode", text(section, ViewIdRes.displayTitle7));
        assertEquals("Normal", text(section, ViewIdRes.displayItem9));
        assertEquals("Night mode", text(section, ViewIdRes.displayTitle8));
        assertEquals("On", text(section, ViewIdRes.displayItem11));
    }

    @Test
    public void deviceIdsShowProviderAdIdSerialAndRunningUptime() {
        // Without this registration, as the permission test below finds, the Advertising ID row
        // reads Advertising ID not available.
        AdProviderHost.register(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The Serial number row is left out when READ_PHONE_STATE is denied, so the permission is
        // granted first.
        ShadowBuild.setSerial("SER123");
        // A device answers Settings.System's android_id from Settings.Secure; the host keeps them apart.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        AdIdProviderService.setAdId("38400000-8cf0-11bd-b23e-10b96e40000d", false);
        View section = open(5);
        assertEquals("a1b2c3d4", value(section, "Android ID"));
        assertEquals("SER123", value(section, "Serial number"));
        // The advertising id row is filled after the section opens, so it is polled rather than
        // read at once.
        waitUntil(() -> "38400000-8cf0-11bd-b23e-10b96e40000d".equals(value(section, "Advertising ID")));
        // Moving the shadow clock 25 hours on must show in the open section without reopening it,
        // so the Uptime row is refreshed and reads 1 day 1h followed by the rest.
        ShadowSystemClock.advanceBy(Duration.ofHours(25));
        waitUntil(() -> value(section, "Uptime").startsWith("1 day 1h"));
    }

    @Test
    public void withoutPhoneStatePermissionSimRowsSayUnavailableAndRowsFollowTheGrant() {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With the telephony shadow refusing the permission, SIM rows say Not available to apps
        // and the Subscriber ID row is left out.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        View network = open(16);
        assertEquals("Not available to apps", value(network, "Operator"));
        assertEquals("Not available to apps", value(network, "SIM serial number"));
        // row returns null for an absent label, so this checks the row is omitted rather than
        // blank.
        assertNull(row(network, "Subscriber ID"));
        // The user leaves the app and comes back before answering the request.
        controller.pause().stop().restart().start().resume();
        // grantPhoneState answers request code 6; the row appearing shows the already open section
        // rebuilds its rows on that answer, even after the stop and restart.
        grantPhoneState();
        assertNotNull(row(network, "Subscriber ID"));

        // The permission is taken back before opening the device ids section, which then asks for
        // it again with request code 6.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        View ids = open(5);
        assertEquals("Advertising ID not available", value(ids, "Advertising ID"));
        assertNull(row(ids, "Serial number"));
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Again, with the device ids shown.
        controller.pause().stop().restart().start().resume();
        grantPhoneState();
        assertNotNull(row(ids, "Serial number"));
    }

    @Test
    public void sensorsShowPresenceAndExpandPresentOnes() {
        // Three sensors are registered, the accelerometer with a name its expanded details must
        // contain; no gyroscope is added, so its row reads Not present.
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("Test accelerometer");
        shadowOf(sensorManager).addSensor(accelerometer);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
        View section = open(6);
        assertEquals("Present", value(section, "Accelerometer"));
        assertEquals("Present", value(section, "Linear acceleration"));
        assertEquals("Present", value(section, "Light"));
        assertEquals("Not present", value(section, "Gyroscope"));

        View accelerometerRow = row(section, "Accelerometer");
        TextView info = accelerometerRow.findViewById(ViewIdRes.additionalInfo);
        // Details start hidden; a click on a present sensor's row expands them and a second click
        // collapses them.
        assertEquals(View.GONE, info.getVisibility());
        accelerometerRow.performClick();
        // The expansion measures the text at the row's width, not at its one-line width (this
        // host wraps no text), and grows at 1 dp/ms to the height it then has.
        int measuredWidth = info.getMeasuredWidth();
        // Width and duration are read right after the click, while the expansion animation is
        // still attached to the view.
        long duration = info.getAnimation().getDuration();
        // One second of looper time lets the expansion animation end before the final size is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, info.getVisibility());
        assertTrue(info.getText().toString().contains("Test accelerometer"));
        assertEquals(info.getWidth(), measuredWidth);
        // The duration in ms equals the final height in dp, e.g. a 48 px height at density 1.0 is
        // 48 dp and so 48 ms, with a tolerance of 1.
        assertEquals(info.getHeight() / app.getResources().getDisplayMetrics().density, duration, 1);
        accelerometerRow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, info.getVisibility());
    }

    @Test
    public void batteryShowsTheBroadcastAndFollowsItsChanges() {
        BatteryManager batteryManager = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        // These properties feed the capacity, charge counter, energy counter and current rows; the
        // broadcast feeds level, status, health, technology, temperature and voltage.
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2500000);
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE, -300000);
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 87);
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -250000);
        shadowOf(batteryManager).setLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER, 9000000L);
        // Sent sticky before the section opens, so the section receives it as soon as it registers
        // for battery changes.
        app.sendStickyBroadcast(battery(45, BatteryManager.BATTERY_STATUS_CHARGING));
        View section = open(11);
        // Temperature 312 is in tenths of a degree, shown as 31.2 °C; voltage 4200 is shown with
        // grouping as 4,200 mV.
        assertEquals("45%", value(section, "Level"));
        assertEquals("Charging (USB)", value(section, "Status"));
        assertEquals("Good", value(section, "Health"));
        assertEquals("Li-ion", value(section, "Technology"));
        assertEquals("31.2 °C", value(section, "Temperature"));
        assertEquals("4,200 mV", value(section, "Voltage"));
        assertEquals("87%", value(section, "Remaining capacity"));
        assertEquals("2,500,000 µAh", value(section, "Charge counter"));
        assertEquals("9,000,000 nWh", value(section, "Energy counter"));
        assertNotNull(valueView(section, "Level").getCompoundDrawables()[0]);
        assertNotNull(valueView(section, "Status").getCompoundDrawables()[0]);

        // A later broadcast must update the open section; with a discharging status the text
        // becomes Not charging and the status drawable is removed.
        app.sendStickyBroadcast(battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals("80%", value(section, "Level"));
        assertEquals("Not charging", value(section, "Status"));
        assertNull(valueView(section, "Status").getCompoundDrawables()[0]);

        // A changed property with no broadcast still reaches the Current now row, so the section
        // re-reads BatteryManager over time; the row is polled until it shows -150,000 µA.
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -150000);
        waitUntil(() -> "-150,000 µA".equals(value(section, "Current now")));
    }

    @Test
    public void networkShowsSimDetailsAddressesAndThePublicIpFromTheLookup() throws Exception {
        // The SIM, operator and Bluetooth values set here are shown as given, with the operator
        // name followed by its numeric code in parentheses.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimSerialNumber("8931000000000000001");
        shadowOf(telephony).setSimCountryIso("nl");
        shadowOf(telephony).setSubscriberId("204080000000001");
        shadowOf(telephony).setNetworkOperatorName("Test Mobile");
        shadowOf(telephony).setNetworkOperator("20408");
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        adapter.setName("Test phone");
        shadowOf(adapter).setAddress("00:11:22:33:44:55");
        // Starts a local server at the URL the app looks its public IP up from; the row must end
        // up showing the caller address the server recorded.
        PublicIpServer server = PublicIpServer.start(app.getString(R.string.ip_lookup_url));
        try {
            View section = open(16);
            assertEquals("Test Mobile (20408)", value(section, "Operator"));
            assertEquals("LTE", value(section, "Network type"));
            assertEquals("8931000000000000001", value(section, "SIM serial number"));
            assertEquals("nl", value(section, "SIM country"));
            assertEquals("204080000000001", value(section, "Subscriber ID"));
            assertEquals("Test phone", value(section, "Bluetooth name"));
            assertEquals("00:11:22:33:44:55", value(section, "Bluetooth address"));
            waitUntil(() -> server.getLastCaller() != null
                    && server.getLastCaller().equals(value(section, "Public IP address")));
        } finally {
            // Stopped in finally so the server does not outlive a failed assertion.
            server.stop();
        }
    }

    @Test
    public void packagesAreSortedByLabelAndOpenOrCopyOnTapAndLongPress() {
        // Two packages plus the app's own: the expected order alpha app, DorvoLia, Zebra tool
        // ignores case, since a plain comparison puts uppercase D and Z before lowercase a.
        install("org.example.zebra", "Zebra tool", "3.1");
        install("org.example.alpha", "alpha app", "1.2");
        app.getPackageManager().setInstallerPackageName("org.example.alpha", "org.example.store");
        View section = open(2);
        RecyclerView list = section.findViewById(ViewIdRes.list);
        // The package list is filled after the section opens, so the test waits for an adapter and
        // all three rows.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("alpha app", label(list, 0));
        assertEquals("DorvoLia", label(list, 1));
        assertEquals("Zebra tool", label(list, 2));
        View alpha = list.getChildAt(0);
        // The installer package name set above appears as given; viewId39 holds the min. SDK
        // caption.
        assertEquals("org.example.store", ((TextView) alpha.findViewById(ViewIdRes.viewId35)).getText().toString());
        assertEquals("min. SDK", ((TextView) alpha.findViewById(ViewIdRes.viewId39)).getText().toString());
        ImageView icon = alpha.findViewById(ViewIdRes.viewId60);
        // The icon is loaded after the row binds, so it is polled.
        waitUntil(() -> icon.getDrawable() != null);

        // A tap opens the system app details screen for that package, passed as a package: URI.
        alpha.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:org.example.alpha", details.getDataString());

        // A long press copies the label, package name, version and the SDK levels from install, 21
        // and 33, with the exact spacing asserted here.
        alpha.performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals("alpha app org.example.alpha 1.2 min. SDK 21,  target SDK 33", clipboard());
        assertTrue(shownTexts().contains("Copied to clipboard"));
    }

    /* Helpers */

    /**
     * Launches MainActivity when needed and opens the section from the drawer as a user does;
     * returns the section's view.
     */
    private View open(int sectionId) {
        // Built once per test; later calls reuse the activity so lifecycle steps and permission
        // state carry over between sections.
        if (activity == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
            // Runs what setup posted so the drawer's rows exist before one is clicked.
            ShadowLooper.idleMainLooper();
        }
        RecyclerView drawer = activity.findViewById(ViewIdRes.navigation_list);
        // indexOfId maps the section id to its drawer position; the view holder exists only
        // because the tall screen lays out every drawer row.
        int position = activity.getNavigationDrawer().getMenuData().indexOfId(sectionId);
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The section may sit inside another fragment, so find searches child fragment managers
        // too; if none matches, find gives null and this throws a NullPointerException.
        return find(activity.getSupportFragmentManager(), sectionId).getView();
    }

    /** The user allows READ_PHONE_STATE when asked (request code 6). */
    private void grantPhoneState() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_PHONE_STATE}, PackageManager.PERMISSION_GRANTED);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first: each fragment is tested, then its own children, before its next sibling; the
     * first SectionFragment whose ARG_ITEM_ID argument equals sectionId wins, and null means none
     * matched.
     */
    private static Fragment find(FragmentManager manager, int sectionId) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof SectionFragment
                    && fragment.requireArguments().getInt(SectionFragment.ARG_ITEM_ID) == sectionId) {
                return fragment;
            }
            Fragment child = find(fragment.getChildFragmentManager(), sectionId);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The list row whose label reads label, or null.
     */
    private static View row(View section, String label) {
        // Only rows that are laid out are children of the list; the tall screen makes that every
        // row.
        RecyclerView list = section.findViewById(ViewIdRes.section_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView labelView = list.getChildAt(i).findViewById(ViewIdRes.label);
            // contentEquals compares with any CharSequence, so a styled label still matches its
            // plain text; rows without a label view are skipped.
            if (labelView != null && label.contentEquals(labelView.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static TextView valueView(View section, String label) {
        View row = row(section, label);
        // Fails with the label in the message instead of a NullPointerException when no row has
        // that label.
        assertNotNull("no row " + label, row);
        return row.findViewById(ViewIdRes.value);
    }

    private static String value(View section, String label) {
        return valueView(section, label).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * viewId14 is the label view of a package row.
     */
    private static String label(RecyclerView list, int position) {
        return text(list.getChildAt(position), ViewIdRes.viewId14);
    }

    /**
     * Reads the first item of the primary clip; with nothing copied getPrimaryClip gives null and
     * this throws.
     */
    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Joins, one per line, the text of every shown TextView in the activity's window, so a test
     * can check a message appeared without knowing its view.
     */
    private String shownTexts() {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown needs the view and all its ancestors visible, so texts of hidden views are left
        // out.
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The level over a scale of 100 gives the percent directly, e.g. 45 reads 45%; plugged is
     * always USB, so a charging status reads Charging (USB).
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
    }

    /**
     * Installs a fake package whose label, version and SDK levels the package rows and their
     * copied text show; the blue ColorDrawable gives icon loading something to return.
     */
    private void install(String packageName, String label, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.minSdkVersion = 21;
        info.applicationInfo.targetSdkVersion = 33;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
    }

    /**
     * Lets the main looper and the section's background work run until the condition holds.
     */
    private static void waitUntil(BooleanSupplier condition) {
        // The 10 s deadline is wall time, apart from the looper clock moved below.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round moves the main looper's clock by 50 ms and runs what is due, which also
            // drives the section's timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met in the last round still passes.
            assertFalse("timed out", System.currentTimeMillis() > end);
            try {
                // The real sleep gives background threads time to post their results before the
                // next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
