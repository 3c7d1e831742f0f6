/*
 * Shows installed packages in a RecyclerView. onViewCreated shows the progress bar and restarts a
 * PackageLoader, and onLoadFinished hides the bar and installs a new PackageAdapter built from the
 * result, with this fragment as its switch listener. Clicking a row opens that package's system
 * settings, and selecting a row shows the copied-to-clipboard snackbar. The layout manager's
 * scroll state is saved under the key "list" and reapplied in onResume.
 */
package app.devinfo;

import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.ui.PackageAdapter;
import app.widget.DividerItemDecoration;
import app.widget.OnSwitchListener;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.pixplicity.devchecklib.loaders.PackageLoader;
import com.pixplicity.devchecklib.utils.PackageUtil;

import java.util.List;

public class PackageListFragment extends SectionFragment implements OnSwitchListener, LoaderManager.LoaderCallbacks {

    private ProgressBar progress;
    private RecyclerView list;

    private PackageAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Holds the layout manager's state. It is read from the bundle in onCreate, rewritten in
     * onSaveInstanceState and never cleared, so each later onResume reapplies the last saved
     * position.
     */
    private Parcelable savedState;

    private void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClicked(int position) {
        // The adapter stays null until the first load finishes, so clicks before then do nothing.
        if (adapter != null) {
            PackageInfo packageInfo = adapter.getPackage(position);
            PackageUtil.launchAppSettings(getActivity(), packageInfo.packageName);
        }
    }

    @Override
    public void onItemSelected(int position) {
        if (getView() != null) {
            // This method only shows the message; it copies nothing itself.
            Snackbar.make(getView(), getString(StringRes.copied_to_clipboard), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getScreenName() {
        return getString(StringRes.title_packages);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new PackageLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The unchecked cast relies on PackageLoader delivering a List of PackageInfo.
        showPackages(loader, (List<PackageInfo>) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // On reset only the progress bar is hidden; the current adapter is left in place.
        setLoading(false);
    }

    public void showPackages(Loader loader, List<PackageInfo> packageInfos) {
        setLoading(false);
        // A new adapter replaces any earlier one on each delivered result.
        adapter = new PackageAdapter(getActivity(), packageInfos, this);
        list.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            savedState = savedInstanceState.getParcelable("list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_packages, container, false);
        progress = view.findViewById(ViewIdRes.progress);
        list = view.findViewById(ViewIdRes.list);
        list.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new DividerItemDecoration(getActivity()));
        list.setVerticalScrollBarEnabled(false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // layoutManager is created in onCreateView, and the null check covers a resume without a
        // view.
        if (savedState != null && layoutManager != null) {
            layoutManager.onRestoreInstanceState(savedState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedState = layoutManager.onSaveInstanceState();
        outState.putParcelable("list", savedState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // restartLoader discards any previous loader with id 0, so every view creation reloads the
        // package list instead of reusing an earlier result.
        setLoading(true);
        // Load the installed packages in the background
        getLoaderManager().restartLoader(0, null, this);

    }
}
