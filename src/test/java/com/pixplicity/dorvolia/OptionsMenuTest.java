/*
 * Checks MainActivity's toolbar menu and where each item leads. The permissions item collects a
 * report and shares it as plain text. The info item shows the chosen section's text in a dialog.
 * The about item opens AboutActivity, whose link buttons and up arrow start further activities.
 * Each test builds the activity, idles the main looper so posted work runs, and reads started
 * intents back from the activity's shadow. The helpers find menu items through the toolbar's menu,
 * build the exact text of a report group, and poll for the share intent, because collection
 * finishes on another thread.
 */
package com.pixplicity.dorvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.devchecklib.Data;
import com.pixplicity.dorvolia.activities.AboutActivity;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.host.ShadowUpNavigation;
import com.pixplicity.dorvolia.host.TestHost;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.helpers.HtmlUtil;

/**
 * MainActivity's options menu: the shared report, a section's info text and the About screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @Before
    public void setUp() {
        // Called first, so each test starts from the same shared host state; the consent answer is
        // written after it.
        TestHost.reset();
        // Consent already answered (denied), so no consent dialog covers the screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("asked_user", 2).commit();
    }

    @Test
    public void shareWithPrivateDataSendsHeaderTitledGroupsAndFooter() throws Exception {
        // Every permission the data layer lists as required is granted, so choosing the private
        // report needs no permission request and no rationale dialog appears in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Data.with(RuntimeEnvironment.getApplication()).getRequiredPermissions());
        MainActivity activity = startMain();
        // With the default section showing, the permissions item is visible and the info item
        // hidden; infoShowsTheSectionsText checks the reverse after a section is picked.
        MenuItem permissions = menuItem(activity, ViewIdRes.actionPermissions);
        assertTrue(permissions.isVisible());
        assertFalse(menuItem(activity, ViewIdRes.actionInfo).isVisible());
        activity.onOptionsItemSelected(permissions);
        // Lets the dialog opened by the selection be shown before getLatestAlertDialog reads it.
        ShadowLooper.idleMainLooper();
        // The positive button picks the report that includes private data.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click is the next message: the report is being collected.
        ShadowLooper.runMainLooperOneTask();
        // The progress view must be visible while collection runs and gone once the share intent
        // has been started.
        View progress = activity.findViewById(ViewIdRes.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Polls for up to 500 rounds of 20 ms, about ten seconds, before the test fails.
        Intent share = awaitStarted(activity);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The header is formatted with "@" in the place of its last argument, and only the text
        // before that marker is compared. For a header of the form "X Y @ Z", the report must
        // start with "X Y ".
        String header = activity.getString(StringRes.report_header, Build.MANUFACTURER, Build.MODEL, "@");
        assertTrue(text, text.startsWith(header.substring(0, header.indexOf('@'))));
        // group() surrounds the title with CRLF separators and the "===" underline, so this
        // matches a group heading and not the title word used anywhere else.
        assertTrue(text, text.contains(group(activity, app.resources2.StringRes.title_system)));
        // Code 3 includes private data: the device identifiers' group.
        assertTrue(text, text.contains(group(activity, app.resources2.StringRes.title_device)));
        // No public IP has been looked up: the local addresses stand in its place.
        assertTrue(text, text.matches("(?s).*\r\nIP address(es)?: .*"));
        assertFalse(text, text.contains(activity.getString(app.resources2.StringRes.publicIpTitle)));
        // The footer is built from the installed package's versionName and versionCode, so the
        // check follows the build rather than fixed numbers.
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertTrue(text, text.endsWith(activity.getString(StringRes.report_footer,
                activity.getString(StringRes.app_name), info.versionName, info.versionCode)));
    }

    @Test
    public void leaveOutAsksMissingPermissionsWithCode2ThenSharesWithoutPrivateData() throws Exception {
        // No permissions are granted here, unlike the first test, so a request is expected even
        // though private data is left out.
        MainActivity activity = startMain();
        activity.onOptionsItemSelected(menuItem(activity, ViewIdRes.actionPermissions));
        // The negative button leaves private data out of the report.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // First time: the rationale dialog comes before the system request.
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(StringRes.permission_rationale_title),
                shadowOf(rationale).getTitle().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 2 marks the request made from the share flow; the consent flow in
        // CollectionConsentTest uses 4.
        assertEquals(2, request.requestCode);
        assertTrue(request.requestedPermissions.length > 0);

        // The result array must match the requested permissions one for one, and the callback is
        // called directly with every entry denied.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, denied);
        String text = awaitStarted(activity).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(group(activity, app.resources2.StringRes.title_system)));
        // Without private data the device group is absent, while the system group is still
        // present.
        assertFalse(text, text.contains(group(activity, app.resources2.StringRes.title_device)));
    }

    @Test
    public void infoShowsTheSectionsText() {
        MainActivity activity = startMain();
        // About colours (id 18), picked in the drawer.
        int position = activity.getNavigationDrawer().getMenuData().indexOfId(18);
        RecyclerView list = activity.findViewById(ViewIdRes.navigation_list);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();

        // Once a section is picked, the visibility of the two items is the reverse of the default
        // screen.
        assertFalse(menuItem(activity, ViewIdRes.actionPermissions).isVisible());
        MenuItem info = menuItem(activity, ViewIdRes.actionInfo);
        assertTrue(info.isVisible());
        activity.onOptionsItemSelected(info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Compared through toString, so only the text counts and any spans HtmlUtil adds are
        // ignored.
        assertEquals(HtmlUtil.fromResource(activity, StringRes.changelogInfo).toString(),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    @Config(shadows = ShadowUpNavigation.class)
    public void aboutOpensAboutScreenWhoseUpArrowReturnsToMain() {
        MainActivity activity = startMain();
        activity.onOptionsItemSelected(menuItem(activity, ViewIdRes.actionAbout));
        // getNextStartedActivity removes the intent from the shadow's queue. The same intent then
        // builds AboutActivity, so the screen receives exactly what MainActivity started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = startAbout(intent);
        Toolbar toolbar = about.findViewById(ViewIdRes.toolbar);
        assertEquals(about.getString(StringRes.aboutTitle), toolbar.getTitle().toString());
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getLoggedEvents();
        // The last logged event must be the screen view that AboutActivity logs under its title,
        // so any event logged after setup would break this check.
        FirebaseAnalytics.LoggedEvent last = events.get(events.size() - 1);
        assertEquals(FirebaseAnalytics.Event.SCREEN_VIEW, last.name);
        assertEquals(about.getString(StringRes.aboutTitle), last.params.getString(FirebaseAnalytics.Param.SCREEN_NAME));
        TextView version = about.findViewById(ViewIdRes.version);
        // Only the "Version " prefix is fixed; the rest depends on the build.
        assertTrue(version.getText().toString(), version.getText().toString().startsWith("Version "));

        // After the up click, AboutActivity must both start MainActivity and finish itself.
        upButton(toolbar).performClick();
        Intent up = shadowOf(about).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(about.isFinishing());
    }

    @Test
    public void linkButtonsOpenTheirUrls() {
        // Started with a plain intent, so the links are checked without MainActivity.
        AboutActivity about = startAbout(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        // Each row pairs a view id with the string resource holding the URL its click must open;
        // the support button and the support logo share one URL.
        int[][] links = {
                {ViewIdRes.website, StringRes.website},
                {ViewIdRes.help_button, StringRes.helpUrl},
                {ViewIdRes.support_button, StringRes.supportUrl},
                {ViewIdRes.support_logo, StringRes.supportUrl},
        };
        for (int[] link : links) {
            about.findViewById(link[0]).performClick();
            // Each call removes the intent it returns, so every loop pass reads only the intent
            // started by its own click.
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(about.getString(link[1]), view.getDataString());
        }
        assertEquals("Help", ((TextView) about.findViewById(ViewIdRes.help_button)).getText().toString());
        assertEquals("Support", ((TextView) about.findViewById(ViewIdRes.support_button)).getText().toString());
    }

    /** A titled group of the report: a blank line, the title, "===". */
    private static String group(Activity activity, int title) {
        // For a title T the result is CRLF, CRLF, T, CRLF, "===", CRLF: a blank line, then the
        // heading and its underline.
        return "\r\n\r\n" + activity.getString(title) + "\r\n===\r\n";
    }

    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the create-to-resume lifecycle posted to the main looper before the test reads
        // views, menus or dialogs.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static AboutActivity startAbout(Intent intent) {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return about;
    }

    private static MenuItem menuItem(Activity activity, int id) {
        // The item is read from the toolbar's own menu, so its visibility is whatever the activity
        // last set there.
        Toolbar toolbar = activity.findViewById(ViewIdRes.toolbar);
        return toolbar.getMenu().findItem(id);
    }

    private static View upButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The up button is the toolbar child whose content description equals the toolbar's
            // navigation content description. If no child matches, the loop ends in an
            // AssertionError.
            if (toolbar.getNavigationContentDescription().equals(child.getContentDescription())) {
                return child;
            }
        }
        throw new AssertionError("no up button");
    }

    /**
     * DataTask runs its background part on a real executor and posts its result to the main
     * looper: idle the looper until the activity has started something.
     */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Each pass first runs what the background part has posted, then checks for a started
        // activity, then sleeps 20 ms to give the executor time before trying again.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }
}
