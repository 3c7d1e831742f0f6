/*
 * Lists storage entries as a recycler section. loadItems fills the inherited items list from the
 * shared Data storage, and onStart constructs a Storage for the activity on each start without
 * keeping it.
 */
package app.devinfo;

import app.dorvolia.settings.StringRes;

import com.pixplicity.devchecklib.Data;
import com.pixplicity.devchecklib.data.Storage;

public class StorageFragment extends RecyclerSectionFragment {

    @Override
    protected void loadItems() {
        Data data = Data.with(getActivity().getApplicationContext());
        items.addAll(data.storage.getAll(true));
    }

    @Override
    public void onStart() {
        super.onStart();

        new Storage(getActivity());
    }

    @Override
    protected String getScreenName() {
        return getString(StringRes.storage_screenname);
    }

}
