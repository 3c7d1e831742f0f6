/*
 * Builds the network list from fixed indexes of data.network. The entry at index 9 is added only
 * when READ_PHONE_STATE is granted; otherwise MainActivity is asked to request the permission. The
 * entry at index 6 is added only when bluetooth is reported. Once content is ready, an IPLoader
 * runs, and its result is written into the model and into the entry held in ipEntry, after which
 * only that row is refreshed. A bus event reporting the flag enabled rebuilds the whole list.
 */
package app.devinfo;

import app.dorvolia.settings.StringRes;
import app.resources2.IdRes;
import ui.text.ToggleFlag;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.devchecklib.KeyValueEntry;
import com.pixplicity.devchecklib.loaders.IPLoader;

import com.squareup.otto.Subscribe;

public class NetworkInfoFragment extends RecyclerSectionFragment implements LoaderManager.LoaderCallbacks {

    private static final String TAG = "q";

    /**
     * Points at the item taken from network index 3 and is reassigned on each loadItems call, so
     * updateIp changes the same object that items holds.
     */
    private KeyValueEntry ipEntry;

    @Override
    protected String getScreenName() {
        return getString(StringRes.title_network);
    }

    @Override
    protected void loadItems() {
        // The display order is 0, 1, 2, 3, 4, 7, 8, then 9 if granted, then 5, then 6 if bluetooth
        // is present, so position in items does not follow the index order.
        items.add(data.network.get(0));
        items.add(data.network.get(1));
        items.add(data.network.get(2));
        items.add(ipEntry = data.network.get(3));
        items.add(data.network.get(4));
        items.add(data.network.get(7));
        items.add(data.network.get(8));
        // When the permission is missing, request code 6 is passed to MainActivity and entry 9
        // stays out until a later enabled event triggers a reload.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // The permission was granted
            items.add(data.network.get(9));
        } else {
            // Let MainActivity request the permission
            ((MainActivity) getActivity()).requestPermission(
                    6,
                    Manifest.permission.READ_PHONE_STATE);
        }
        items.add(data.network.get(5));
        if (data.network.hasBluetooth()) {
            items.add(data.network.get(6));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DevApplication app = (DevApplication) getActivity().getApplication();
        app.getEventBus().register(this);
    }

    @Subscribe
    public void onPhoneStatePermissionGranted(ToggleFlag.Enabled event) {
        // Items are cleared first because loadItems only appends, so reloading without clearing
        // would duplicate every row.
        if (event.isEnabled()) {
            // The READ_PHONE_STATE permission was (re-)granted
            items.clear();
            loadItems();
            notifyAdapter();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The matching register call is in onStart; an IllegalArgumentException from
            // unregister is only logged.
            DevApplication app = (DevApplication) getActivity().getApplication();
            app.getEventBus().unregister(this);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Bus not registered");
        }
    }

    @Override
    protected void onContentReady() {
        // initLoader reuses an existing loader with this id, and forceLoad starts a new load
        // either way, so the IP is fetched each time content becomes ready.
        getLoaderManager().initLoader(IdRes.IP_LOADER, null, this)
                .forceLoad();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new IPLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The cast relies on IPLoader delivering a String.
        String ip = (String) data;
        updateIp(loader, ip);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    public void updateIp(Loader loader, String ip) {
        this.data.network.setPublicIp(ip);
        ipEntry.value = ip;
        // The row is located with indexOf on the current items, so the refresh follows the entry
        // wherever the permission and bluetooth checks placed it.
        notifyItemsChanged(new int[]{items.indexOf(ipEntry)});
    }

}
