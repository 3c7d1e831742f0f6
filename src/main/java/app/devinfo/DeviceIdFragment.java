/*
 * Lists device identifiers from the shared Data device list, keeping the device id row current and
 * filling in the advertising id asynchronously. The READ_PHONE_STATE row appears only once that
 * permission is granted. loadItems requests it through MainActivity with code 6, and a later
 * ToggleFlag.Enabled event from the event bus rebuilds the whole list. While resumed, a 500 ms
 * Timer posts to uiHandler, which rereads entry 3 into the kept row and redraws just that row.
 */
package app.devinfo;

import app.dorvolia.settings.StringRes;
import app.resources2.TextRes;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.devchecklib.Data;
import com.pixplicity.devchecklib.KeyValueEntry;
import com.pixplicity.devchecklib.loaders.AndroidAdIDLoader;

import java.util.Timer;
import java.util.TimerTask;

import ui.text.ToggleFlag;

import com.squareup.otto.Subscribe;

public class DeviceIdFragment extends RecyclerSectionFragment {

    private final static String TAG = "j";

    private Timer refreshTimer;

    /**
     * These rows are kept by reference so their value can be rewritten in place and found again
     * with indexOf.
     */
    private KeyValueEntry adIdEntry;
    private KeyValueEntry deviceIdEntry;

    @Override
    protected String getScreenName() {
        return getString(StringRes.deviceIdTitle);
    }

    @Override
    protected void loadItems() {
        Data data = Data.with(requireActivity().getApplicationContext());

        items.add(data.device.get(0));

        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Without the permission this row is left out and a request is made instead, so the
            // list is one row shorter until it is rebuilt.
            items.add(this.data.device.get(7));
        } else {
            ((MainActivity) requireActivity()).requestPermission(6, android.Manifest.permission.READ_PHONE_STATE);
        }
        items.add(data.device.get(1));
        items.add(this.adIdEntry = data.device.get(6));
        items.add(data.device.get(5));
        items.add(data.device.get(2));
        items.add(data.device.get(4));
        items.add(this.deviceIdEntry = data.device.get(3));
    }

    @Override
    public void onStart() {
        // Registered in every onStart and unregistered in every onStop.
        super.onStart();
        ((DevApplication)requireActivity().getApplication()).getEventBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume makes a new Timer each time, because a cancelled one cannot be reused.
        refreshTimer.cancel();
        refreshTimer.purge();
    }

    @Subscribe
    public void onPhoneStatePermissionGranted(ToggleFlag.Enabled e) {
        if (e.isEnabled()) {
            // Clearing before loadItems stops rows from being added twice. If the permission is
            // still missing, loadItems requests it again.
            items.clear();
            loadItems();
            notifyAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTimer = new Timer();
        TimerTask refreshTask = new RefreshTask();
        // The first refresh runs at once, then every 500 ms on the Timer thread, which only posts
        // to uiHandler.
        refreshTimer.schedule(refreshTask, 0, 500);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Otto throws IllegalArgumentException when unregistering an object it does not hold, so
        // that case is logged instead of ending onStop with an exception.
        try {
            ((DevApplication)requireActivity().getApplication()).getEventBus().unregister(this);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Bus not registered");
        }
    }

    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            uiHandler.sendEmptyMessage(0);
        }
    }

    private Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Data data = Data.with(requireActivity().getApplicationContext());

            // Only the device id row is refreshed; the other rows keep the values read in
            // loadItems.
            deviceIdEntry.value = data.device.get(3).value;
            notifyItemsChanged(new int[]{items.indexOf(deviceIdEntry)});
            return true;
        }
    });

    @Override
    protected void onContentReady() {
        final AndroidAdIDLoader.AdListener listener = new AndroidAdIDLoader.AdListener() {
            @Override
            public void onAdIDLoaded(final String adId) {
                // The listener may be called off the main thread, so the row update is moved onto
                // it with runOnUiThread.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null id stores null in the shared data and shows the not-available
                        // text. Otherwise the id is stored and shown as is.
                        if (adId == null) {
                            data.device.setAndroidAdId(null);
                            adIdEntry.value = getString(TextRes.adIdNotAvailable);
                        } else {
                            data.device.setAndroidAdId(adId);
                            adIdEntry.value = adId;
                        }
                        notifyItemsChanged(new int[]{items.indexOf(adIdEntry)});
                    }
                });
            }
        };
        AndroidAdIDLoader.getAndroidAdId(getActivity(), listener);
    }
}
