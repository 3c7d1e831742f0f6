/*
 * Shows the details of one camera as a list page inside CameraFragment's pager. The camera id
 * travels in the arguments Bundle from newInstance, and onStart starts a CameraLoader for it. A
 * non-empty result fills the rows and its first value becomes the tab title. An empty result posts
 * an error event on the event bus.
 */
package app.devinfo;

import app.resources2.IdRes;
import ui.text.TextResource;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.devchecklib.KeyValueEntry;
import com.pixplicity.devchecklib.loaders.CameraLoader;

import java.util.List;

public class CameraInfoFragment extends RecyclerSectionFragment implements LoaderManager.LoaderCallbacks {
    private static final String TAG = "g";

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void loadItems() {
        // We'll load the items when the Loader finishes
    }

    private int getCameraId() {
        return getArguments().getInt("camera_id");
    }

    public static Fragment newInstance(int cameraId) {
        Fragment fragment = new CameraInfoFragment();
        Bundle args = new Bundle();
        args.putInt("camera_id", cameraId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adding the camera id to IdRes.cameraLoader gives each camera page its own loader id.
        // forceLoad starts loading even when an existing loader is reused.
        getLoaderManager().initLoader(IdRes.cameraLoader + getCameraId(), null, this).forceLoad();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        setProgressVisible(true);
        return new CameraLoader(getActivity(), getCameraId());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCameraInfoLoaded(loader, (List) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        Log.w(TAG, "Loader reset - " + getCameraId());
        setProgressVisible(false);
    }

    public void onCameraInfoLoaded(Loader loader, List data) {
        Log.w(TAG, "Loader finished - " + getCameraId());
        setProgressVisible(false);

        items.clear();
        if (data.size() > 0) {
            ((CameraFragment) getParentFragment()).setCameraValue(getCameraId(), ((KeyValueEntry) data.get(0)).value);
            items.addAll(data);
            notifyAdapter();
        } else {
            Log.w(TAG,
                    "Unable to get information for camera " + getCameraId());

            ((DevApplication)getActivity().getApplication()).getEventBus().post(new TextResource.IdText(getCameraId()));
        }
    }
}
