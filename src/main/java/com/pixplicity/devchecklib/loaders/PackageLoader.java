/*
 * Lists all installed packages sorted by their user-visible app label. Each start triggers a new
 * query through forceLoad. The work runs on the loader's background thread.
 */
package com.pixplicity.devchecklib.loaders;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.loader.content.AsyncTaskLoader;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PackageLoader extends AsyncTaskLoader<List<PackageInfo>> {

    private final PackageManager packageManager;

    public PackageLoader(Context context) {
        super(context);
        packageManager = context.getPackageManager();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Every start runs a fresh query; no earlier result is delivered from a cache first.
        forceLoad();
    }

    @Override
    public List<PackageInfo> loadInBackground() {
        return loadSynchronously();
    }

    private List loadSynchronously() {
        // Flag 0 requests only basic PackageInfo fields, which include applicationInfo for reading
        // the label.
        List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
        Collections.sort(packageList, new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo lhs, PackageInfo rhs) {
                // Labels are loaded again for each comparison and compared ignoring case, so
                // "camera" and "Calendar" sort by letter, not by case.
                return lhs.applicationInfo.loadLabel(packageManager).toString().compareToIgnoreCase(rhs.applicationInfo.loadLabel(packageManager).toString());
            }
        });
        return packageList;
    }
}
