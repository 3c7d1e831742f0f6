/*
 * Gathers device information from one shared set of per-area collectors (system, OpenGL, display,
 * device, battery, storage, network, sensors, features, cameras), each built with the same context
 * when the single instance is first requested. Callers reach the instance through with, then use
 * it to turn collected entries into a Bundle keyed by resolved resource strings, and to work out
 * which runtime permissions the collectors need and which are still missing. hasPermission ties
 * the permission steps together: it merges every collector's list, drops the granted ones and
 * reports the rest to a listener.
 */
package com.pixplicity.devchecklib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.pixplicity.devchecklib.data.Battery;
import com.pixplicity.devchecklib.data.Cameras;
import com.pixplicity.devchecklib.data.Device;
import com.pixplicity.devchecklib.data.Display;
import com.pixplicity.devchecklib.data.Features;
import com.pixplicity.devchecklib.data.Network;
import com.pixplicity.devchecklib.data.OpenGL;
import com.pixplicity.devchecklib.data.Sensors;
import com.pixplicity.devchecklib.data.Storage;

import app.resources2.OptionListener;

import java.util.ArrayList;
import java.util.List;

public class Data {

    public final com.pixplicity.devchecklib.data.System system;
    public final OpenGL opengl;
    public final Display display;
    public final Device device;
    public final Battery battery;
    public final Storage storage;
    public final Network network;
    public final Sensors sensors;
    public final Features features;
    public final Cameras cameras;

    private static Data instance;

    /**
     * Kept for entriesToBundle, which resolves each entry's key resource against it.
     */
    private final Context context;

    private Data(Context context) {
        this.context = context;

        system = new com.pixplicity.devchecklib.data.System(context);
        opengl = new OpenGL(context);
        display = new Display(context);
        device = new Device(context);
        battery = new Battery(context);
        storage = new Storage(context);
        network = new Network(context);
        sensors = new Sensors(context);
        features = new Features(context);
        cameras = new Cameras(context);
    }
    
    /**
     * Lazily creates the single instance under the class lock. Later calls return that same
     * instance whatever context they pass, so the first caller's context is the one every
     * collector and entriesToBundle keep.
     */
    public static Data with(Context context) {
        synchronized (Data.class) {
            if (instance == null) {
                instance = new Data(context);
            }
        }
        return instance;
    }

    /**
     * Entries without a key, such as titles, are skipped. An entry whose num is set is stored as a
     * float, otherwise its string value is stored. Two entries resolving to the same key leave
     * only the later value, which is why numbered entries append their number to the key.
     */
    public Bundle entriesToBundle(ArrayList<KeyValueEntry> entries) {
        Bundle bundle = new Bundle();
        for (KeyValueEntry entry : entries) {
            if (!entry.hasKey()) {
                continue;
            }
            if (entry.num != null) {
                bundle.putFloat(entry.getKey(context), entry.num);
            } else {
                bundle.putString(entry.getKey(context), entry.value);
            }
        }
        return bundle;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public String[] getPermissionsNotGrantedYet(Activity activity, String[] perms) {
        List<String> permissionsNotGrantedYet = new ArrayList<>();
        // An empty perms array yields an empty result.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                permissionsNotGrantedYet.add(perm);
            }
        }
        return permissionsNotGrantedYet.toArray(new String[permissionsNotGrantedYet.size()]);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public String[] getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.addAll(system.getRequiredPermissions());
        permissions.addAll(opengl.getRequiredPermissions());
        permissions.addAll(display.getRequiredPermissions());
        permissions.addAll(device.getRequiredPermissions());
        permissions.addAll(battery.getRequiredPermissions());
        permissions.addAll(storage.getRequiredPermissions());
        permissions.addAll(network.getRequiredPermissions());
        permissions.addAll(features.getRequiredPermissions());
        permissions.addAll(sensors.getRequiredPermissions());
        permissions.addAll(system.getRequiredPermissions());
        permissions.addAll(cameras.getRequiredPermissions());
        return permissions.toArray(new String[permissions.size()]);
    }

    /**
     * Below API 23 permissions are granted at install, so true is returned without checks.
     * Otherwise it is true only when nothing is missing. When something is missing the listener is
     * told only if promptForPermission is set, so the listener can be null when it is not.
     */
    public boolean hasPermission(int requestCode, boolean promptForPermission,
                                 Activity activity, OptionListener listener) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        String[] requiredPermissions = getRequiredPermissions();
        String[] permissionsNotGrantedYet = getPermissionsNotGrantedYet(
                activity, requiredPermissions);
        if (permissionsNotGrantedYet.length == 0) {
            // All permissions granted already
            return true;
        } else {
            if (promptForPermission) {
                listener.onPermissionsMissing(requestCode, permissionsNotGrantedYet);
            }
            return false;
        }
    }

}
