/*
 * Coordinates collecting device data and sending it onward. It runs the shared DataTask with a
 * listener that supplies network entries and, when the list is ready, packs it into a Bundle and
 * starts the Api service with it. It also checks the required runtime permissions and formats
 * entry lists as plain text. The instance exists only after init. The static task, built without
 * titles or private data, can run only once per process, so later sends only log an error.
 */
package com.pixplicity.devchecklib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.pixplicity.devchecklib.api.Api;

import app.resources2.OptionListener;

import java.util.ArrayList;
import java.util.List;

public class DorvoLiaManager {

    private static final String tag = "DorvoLiaManager";

    private static DorvoLiaManager instance;
    /**
     * A single shared task; AsyncTask allows one execution per object.
     */
    private static DataTask task = new DataTask(false, false);

    private DorvoLiaManager() {
    }

    /**
     * Titles become a blank-line gap, their label and an "===" line; other entries become "label:
     * value". A title Battery followed by one entry Level with value 80 gives CRLF CRLF "Battery"
     * CRLF "===" CRLF "Level: 80" CRLF.
     */
    public static String entriesAsString(Context context, List<KeyValueEntry> entries) {
        StringBuilder sb = new StringBuilder();
        for (KeyValueEntry entry : entries) {
            if (entry instanceof TitleEntry) {
                sb.append("\r\n\r\n");
                sb.append(context.getString(entry.label));
                sb.append("\r\n===");
            } else {
                sb.append(context.getString(entry.label));
                sb.append(": ");
                sb.append(entry.value);
            }
            sb.append("\r\n");
        }

        return sb.toString();
    }

    /**
     * Throws until init has been called at least once.
     */
    public static DorvoLiaManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(
                    "Cannot get DorvoLiaManager instance "
                            + "without calling DorvoLiaManager.init(Application) first."
            );
        }
        return instance;
    }

    public static void init() {
        instance = new DorvoLiaManager();
    }

    private static boolean isSupported() {
        return true;
    }

    public void initAndSend(Activity activity) {
        // The display collector is initialised with the activity before any data is gathered.
        Data.with(activity).display.init(activity, true);
        // The shared task keeps its listener, so it gets the application context, not the
        // activity.
        send(activity.getApplicationContext());
    }

    public void send(Context context) {
        if (!isSupported()) {
            Log.w(tag, "Not sending data to backend; Android version not supported.");
            return;
        }

        final Data data = Data.with(context);
        task.setDataSystem(data);
        // The listener is replaced on every call, so the callbacks of the latest send are the ones
        // used.
        task.setTaskListener(new DataTask.TaskListener() {
            @Override
            public void onDataReady(ArrayList arrayList) {
                Bundle bundle = Data.with(context).entriesToBundle(arrayList);
                Intent intent = new Intent(context, Api.class);
                intent.setAction("com.pixplicity.devchecklib.send_data");
                intent.putExtras(bundle);
                context.startService(intent);
            }

            @Override
            public ArrayList getNetworkEntries() {
                // Uses the task's includePrivate flag, which is false for the shared task, so the
                // network group matches the other groups.
                return data.network.getAll(task.isIncludingPrivate());
            }
        });
        try {
            task.execute(data);
        } catch (IllegalStateException e) {
            // Task has already been executed
            Log.e(tag, "Task can only be executed once", e);
        }
    }

    /**
     * Exactly one callback is made: onPermissionsMissing with the missing permissions, or
     * onPermissionsReady(true) when none are missing or the API level is below 23.
     */
    public void checkPermissions(Activity activity, OptionListener listener, int requestCode) {
        // make sure the app has the required permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = Data.with(activity).getRequiredPermissions();
            String[] permissionsNeeded = Data.with(activity)
                    .getPermissionsNotGrantedYet(activity, permissions);
            // The null check is defensive; the grant filter always returns an array.
            if (permissionsNeeded != null && permissionsNeeded.length > 0) {
                listener.onPermissionsMissing(requestCode, permissionsNeeded);
                return;
            }
        }

        listener.onPermissionsReady(requestCode, true);
    }
}
