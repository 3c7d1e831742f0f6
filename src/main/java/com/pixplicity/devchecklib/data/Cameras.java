/*
 * Reports how many cameras the deprecated android.hardware.Camera API sees, counted once in the
 * constructor. Per-camera detail comes from CameraLoader, which finishes loading before
 * getAllForCamera returns. The class declares the CAMERA permission as required.
 */
package com.pixplicity.devchecklib.data;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;

import com.pixplicity.devchecklib.KeyValueEntry;
import com.pixplicity.devchecklib.loaders.CameraLoader;

import app.resources2.StringRes;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class Cameras extends Collection {

    /**
     * Set only in the constructor, so get and getNumberOfCameras keep returning the count from
     * that moment.
     */
    private int cameraCount = 0;

    public Cameras(Context context) {
        super(context);

        cameraCount = Camera.getNumberOfCameras();
    }

    @Override
    public List<String> getRequiredPermissions() {
        // Each call builds a fresh list holding only the CAMERA permission.
        return new ArrayList<String>() {{
            add(Manifest.permission.CAMERA);
        }};
    }

    @Override
    public KeyValueEntry get(int id) {
        switch (id) {
            case 0:
                KeyValueEntry entry = new KeyValueEntry(StringRes.cameras,
                        StringRes.camera, String.valueOf(cameraCount));
                entry.setNum(cameraCount);
                return entry;
            default:
                return null;
        }
    }

    public List<KeyValueEntry> getAllForCamera(int cameraId) {
        return new CameraLoader(getContext(), cameraId).loadSynchronously();
    }

    public int getNumberOfCameras() {
        return cameraCount;
    }

}
