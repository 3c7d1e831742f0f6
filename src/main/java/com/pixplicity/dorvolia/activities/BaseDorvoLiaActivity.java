/*
 * Base activity that asks the user once for consent to collect device data, runs that collection
 * after a permission check, and can build and share a plain-text device report. onCreate builds a
 * local broadcast receiver that stores the current SDK level when the collection API reports it
 * has finished, and onResume and onPause register and unregister it. Permission checks report back
 * through onPermissionsReady or onPermissionsMissing with a request code.
 * onRequestPermissionsResult then either posts a ToggleFlag event on the application event bus or
 * runs onPermissionsReady again for the same code. Consent is kept in Prefs under "asked_user": 0
 * means not asked, 1 allowed and 2 denied.
 */
package com.pixplicity.dorvolia.activities;

import app.dorvolia.settings.ColorRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;

import app.helpers.Analytics;

import app.resources2.OptionListener;

import prefs.Prefs;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ui.text.ToggleFlag;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.devchecklib.Data;
import com.pixplicity.devchecklib.DataCallback;
import com.pixplicity.devchecklib.DataTask;
import com.pixplicity.devchecklib.DorvoLiaManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class BaseDorvoLiaActivity extends AppCompatActivity implements OptionListener {

    private static final String TAG = "a";

    /**
     * Created in onCreate and registered only between onResume and onPause, so a finished
     * broadcast is recorded only while the activity is in the foreground.
     */
    private BroadcastReceiver apiFinishedReceiver;
    private IntentFilter apiFinishedFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiFinishedFilter = new IntentFilter("com.pixplicity.devchecklib.api_finished");
        apiFinishedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Storing the current SDK level makes the check in showCollectionConsentIfNeeded
                // fail until the platform version changes, so collection is not repeated on every
                // launch.
                Prefs.putInt("has_collected_version", Build.VERSION.SDK_INT);
            }
        };
        showCollectionConsentIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(apiFinishedReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(apiFinishedReceiver, apiFinishedFilter);
    }

    private void showCollectionConsentIfNeeded() {
        // Both the default 0 (never collected) and an older stored SDK level differ from SDK_INT,
        // so the consent logic runs in either case.
        if (Build.VERSION.SDK_INT != Prefs.getInt("has_collected_version", 0)) {
            // A stored 2 (denied) falls to default and does nothing, so a user who refused is
            // never asked again. A stored 1 skips the dialog and collects straight away.
            switch (Prefs.getInt("asked_user", 0)) {
                case 0:
                    new AlertDialog.Builder(this)
                            .setTitle(StringRes.collection_title)
                            .setMessage(StringRes.collection_message)
                            .setPositiveButton(StringRes.collection_allow, this::onCollectionAllowed)
                            .setNegativeButton(StringRes.collection_deny, this::onCollectionDenied)
                            .show();
                    break;
                case 1:
                    startDataCollection();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Mode 3 covers private data and mode 2 does not. If the permission for the mode is not held,
     * the task still runs, with private data left out.
     */
    private void collectData(boolean includePrivate, boolean promptForPermission, DataCallback callback) {
        int mode = includePrivate ? 3 : 2;
        Data data = Data.with(this);
        data.display.init(this, true);
        if (!data.hasPermission(mode, promptForPermission, this, this)) {
            includePrivate = false;
        }
        runDataTask(includePrivate, callback, data);
    }

    /**
     * The report has three parts: a header with manufacturer, model and the local time, then the
     * entries as text, then a footer with the app name and version. If the package lookup fails,
     * the footer shows "-unknown" and -1.
     */
    private String buildReportText(List entries) {
        StringBuilder sb = new StringBuilder();
        String date = new SimpleDateFormat("d MMM yyyy, hh:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
        sb.append(getString(StringRes.report_header, Build.MANUFACTURER, Build.MODEL, date));
        sb.append(DorvoLiaManager.entriesAsString(this, entries));
        String version = "-unknown";
        int versionCode = -1;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Package not found", e);
        }
        sb.append(getString(StringRes.report_footer, getString(StringRes.app_name), version, versionCode));
        return sb.toString();
    }

    /**
     * Has the shape of a dialog click callback, but only the permissions and request code are
     * used.
     */
    private void requestPermissionsAfterRationale(String[] permissions, int requestCode, DialogInterface dialog, int which) {
        requestPermissions(permissions, requestCode);
    }

    /**
     * Storing 1 makes later launches skip the dialog and start collection directly whenever the
     * SDK level has changed.
     */
    private void onCollectionAllowed(DialogInterface dialog, int which) {
        Prefs.putInt("asked_user", 1);
        getAnalyticsTracker().logEvent("Allow Collection", null);
        startDataCollection();
    }

    /**
     * Storing 2 makes the switch in showCollectionConsentIfNeeded ignore this user from now on.
     */
    private void onCollectionDenied(DialogInterface dialog, int which) {
        Prefs.putInt("asked_user", 2);
        getAnalyticsTracker().logEvent("Disalow Collection", null);
        dialog.dismiss();
    }

    /**
     * Logs the share event before building the text, then hands the report to an app that accepts
     * ACTION_SEND with text/plain.
     */
    private void shareReport(ArrayList entries) {
        getAnalyticsTracker().logShare();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, buildReportText(entries));
        startActivity(intent);
    }

    private void startDataCollection() {
        Log.d(TAG, "Going to send information to api if permissions are right...");
        // Request code 4 matches case 4 in onRequestPermissionsResult, which routes to
        // onPermissionsReady(4) and so to initAndSend.
        DorvoLiaManager.getInstance().checkPermissions(this, this, 4);
    }


    private void setProgressVisible(boolean visible) {
        // Returns null when the subclass layout has no progress view, and in that case visibility
        // is left unchanged.
        View progressFrame = findViewById(ViewIdRes.progress);
        if (progressFrame != null) {
            progressFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void runDataTask(boolean includePrivate, DataCallback callback, Data data) {
        // The progress view is hidden again in onDataReady, just before the callback receives
        // the entries.
        setProgressVisible(true);
        DataTask task = new DataTask(true, includePrivate);
        task.setTaskListener(new DataTask.TaskListener() {
            @Override
            public void onDataReady(ArrayList entries) {
                setProgressVisible(false);
                callback.onEntriesReady(entries);
            }

            @Override
            public ArrayList getNetworkEntries() {
                // Reads the private flag back from the task, so the network entries match what the
                // task was built with.
                return data.network.getAll(task.isIncludingPrivate());
            }
        });
        task.setDataSystem(data);
        task.execute(data);
    }


    /**
     * Colours the status bar only on API 21 and later, and only when the shorter screen side is at
     * least 720 dp. Other devices keep the theme colour.
     */
    protected void tintStatusBarOnLargeScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only on tablets...
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The shorter side in dp, so it does not depend on orientation. For example, 1440 px
            // at density 2.0 gives 720 dp, which passes the check.
            float smallestWidth = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
            if (smallestWidth >= 720) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, ColorRes.status_bar));
            }
        }
    }

    /**
     * Returns null if the subclass layout has no view with the toolbar id.
     */
    protected Toolbar getToolbar() {
        return findViewById(ViewIdRes.toolbar);
    }

    @Override
    public void onPermissionsReady(int requestCode, boolean promptForPermission) {
        // Code 1 posts Inactive(true), 4 sends collected data, and 2 and 3 share a report, with 3
        // also including private data. Any other code is ignored.
        switch (requestCode) {
            case 1:
                ((DevApplication) getApplication()).getEventBus().post(new ToggleFlag.Inactive(true));
                break;
            case 4:
                DorvoLiaManager.getInstance().initAndSend(BaseDorvoLiaActivity.this);
                break;
            case 2:
            case 3: {
                // promptForPermission is passed on, so a rerun from onRequestPermissionsResult,
                // which passes false, does not prompt the user a second time.
                collectData(requestCode == 3, promptForPermission, resultEntries -> shareReport(resultEntries));
            }
            break;
        }
    }

    protected Analytics getAnalyticsTracker() {
        return ((DevApplication) getApplication()).getAnalytics();
    }

    /**
     * Shows the rationale dialog when the system recommends one for any listed permission, or when
     * permissions have never been explained. Otherwise it requests them directly. The flag is set
     * before the dialog appears, so closing the dialog without pressing OK still counts as
     * explained, and the next call requests directly unless the system asks for a rationale.
     */
    @Override
    public void onPermissionsMissing(int requestCode, String... values) {
        boolean shouldRationale = false;
        for (String perm : values) {
            if (shouldShowRequestPermissionRationale(perm)) {
                shouldRationale = true;
                break;
            }
        }
        boolean firstTime = !Prefs.getBoolean("has_explained_permissions", false);
        if (!shouldRationale && !firstTime) {
            requestPermissions(values, requestCode);
        } else {
            Prefs.putBoolean("has_explained_permissions", true);
            new AlertDialog.Builder(this)
                    .setTitle(StringRes.permission_rationale_title)
                    .setMessage(getString(StringRes.permission_rationale_message, getString(StringRes.app_name)))
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> requestPermissionsAfterRationale(values, requestCode, dialogInterface, i))
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int... grantResults) {
        // A result counts as enabled as soon as any requested permission was granted
        boolean enabled;
        switch (requestCode) {
            // Codes 1, 5 and 6 each post a different ToggleFlag event. With an empty grantResults,
            // as on a cancelled request, the loop never runs and false is posted.
            case 1:
                enabled = false;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        enabled = true;
                        break;
                    }
                }
                ((DevApplication) getApplication()).getEventBus().post(new ToggleFlag.Inactive(enabled));
                break;
            // Codes 2 to 4 post Disabled(true) regardless of the grant results, then run the
            // action again. For 2 and 3, collectData checks the permission again.
            case 2:
            case 3:
            case 4:
                ((DevApplication) getApplication()).getEventBus().post(new ToggleFlag.Disabled(true));
                onPermissionsReady(requestCode, false);
                break;
            case 6:
                enabled = false;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        enabled = true;
                        break;
                    }
                }
                ((DevApplication) getApplication()).getEventBus().post(new ToggleFlag.Enabled(enabled));
                break;
            case 5:
                enabled = false;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        enabled = true;
                        break;
                    }
                }
                ((DevApplication) getApplication()).getEventBus().post(new ToggleFlag.Active(enabled));
                break;
            default:
                // Codes not handled here go to the superclass, so other permission requests still
                // get their results.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
