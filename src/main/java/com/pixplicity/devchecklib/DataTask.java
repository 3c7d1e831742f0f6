/*
 * Builds, on a background thread, the flat list of entries shown for a device, one group per area,
 * with an optional title entry before each non-empty group. The system group is gathered up front
 * through setDataSystem. The network group comes through the listener on the main thread when the
 * task publishes progress halfway. onPostExecute splices that group into the finished list and
 * hands the result to the listener. Callers set the system data and the listener before execute.
 */
package com.pixplicity.devchecklib;

import android.os.AsyncTask;

import app.resources2.StringRes;

import java.util.ArrayList;
import java.util.List;

public class DataTask extends AsyncTask<Data, ArrayList<KeyValueEntry>, ArrayList<KeyValueEntry>> {

    /**
     * Filled by setDataSystem; doInBackground reads it first, so it must be set before the task
     * runs.
     */
    private List systemEntries;
    private TaskListener listener;
    private final boolean showTitles;
    private final boolean includePrivate;
    // The network group, built on the main thread in onProgressUpdate, and where onPostExecute
    // puts it in the result.
    private final ArrayList<KeyValueEntry> networkGroup = new ArrayList<>();
    /**
     * Size of the list at the moment of publishing, the position right after the storage group.
     * For example, with titles off and only three system and two storage entries it is 5, and the
     * network entries end up at positions 5 onward.
     */
    private int networkIndex;

    public DataTask(boolean showTitles, boolean includePrivate) {
        this.showTitles = showTitles;
        this.includePrivate = includePrivate;
    }

    public interface TaskListener {
        ArrayList getNetworkEntries();
        void onDataReady(ArrayList arrayList);
    }

    public boolean isIncludingPrivate() {
        return includePrivate;
    }

    /**
     * Captures the system entries now, with this task's includePrivate flag, ahead of execution.
     */
    public void setDataSystem(Data data) {
        this.systemEntries = data.system.getAll(includePrivate);
    }

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Each area is read with the includePrivate flag and added only when it returns at least one
     * entry, so empty areas get no title either. params[0] is the Data instance passed to execute.
     */
    @Override
    protected ArrayList doInBackground(Data... params) {
        ArrayList entries = new ArrayList<>();
        Data data = params[0];

        List<KeyValueEntry> entryList;

        if (systemEntries.size() > 0) {
            if (showTitles) {
                entries.add(new TitleEntry(StringRes.title_system));
            }
            entries.addAll(systemEntries);
        }

        entryList = data.opengl.getAll(includePrivate);
        if (entryList.size() > 0) {
            if (showTitles) {
                entries.add(new TitleEntry(StringRes.title_opengl));
            }
            entries.addAll(entryList);
        }

        entryList = data.display.getAll(includePrivate);
        if (entryList.size() > 0) {
            if (showTitles) {
                entries.add(new TitleEntry(StringRes.title_display));
            }
            entries.addAll(entryList);
        }

        entryList = data.device.getAll(includePrivate);
        if (entryList.size() > 0) {
            if (showTitles) {
                entries.add(new TitleEntry(StringRes.title_device));
            }
            entries.addAll(entryList);
        }

        entryList = data.battery.getAll(includePrivate);
        if (entryList.size() > 0) {
            if (showTitles) {
                entries.add(new TitleEntry(StringRes.title_battery));
            }
            entries.addAll(entryList);
        }

        entryList = data.storage.getAll(includePrivate);
        if (entryList.size() > 0) {
            if (showTitles) {
                entries.add(new TitleEntry(StringRes.title_storage));
            }
            entries.addAll(entryList);
        }

        // Passes the partial list to the main thread. There the listener's network entries are
        // fetched; onPostExecute inserts them at this point of the list.
        networkIndex = entries.size();
        publishProgress(entries);

        entryList = data.features.getAll(includePrivate);
        if (entryList.size() > 0) {
            if (showTitles) {
                entries.add(new TitleEntry(StringRes.title_features));
            }
            entries.addAll(entryList);
        }

        entryList = data.sensors.getAll(includePrivate);
        if (entryList.size() > 0) {
            if (showTitles) {
                entries.add(new TitleEntry(StringRes.title_sensors));
            }
            entries.addAll(entryList);
        }

        // Each camera is queried separately. With titles on, every camera that has entries gets
        // its own camera title, so two such cameras give two titles.
        int camIndex = 0;
        while (camIndex < data.cameras.getNumberOfCameras()) {
            entryList = data.cameras.getAllForCamera(camIndex);
            if (entryList.size() > 0) {
                if (showTitles) {
                    entries.add(new TitleEntry(StringRes.title_cameras));
                }
                entries.addAll(entryList);
            }
            camIndex++;
        }

        return entries;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        super.onPostExecute(arrayList);
        // Runs after doInBackground has finished, so inserting here no longer overlaps the
        // background thread's additions. networkIndex still points at the right place because no
        // entry before it is ever removed.
        arrayList.addAll(networkIndex, networkGroup);
        if (this.listener != null) {
            listener.onDataReady(arrayList);
        }
    }

    @Override
    @SafeVarargs
    protected final void onProgressUpdate(ArrayList<KeyValueEntry>... values) {
        super.onProgressUpdate(values);
        // Like onPostExecute, this treats the listener as optional. The background thread is
        // still adding to values[0], so the group is kept apart until onPostExecute.
        ArrayList<KeyValueEntry> networkEntries = listener != null ? listener.getNetworkEntries() : new ArrayList<>();
        if (networkEntries.size() > 0) {
            if (showTitles) {
                networkGroup.add(new TitleEntry(StringRes.title_network));
            }
            networkGroup.addAll(networkEntries);
        }
    }

}
