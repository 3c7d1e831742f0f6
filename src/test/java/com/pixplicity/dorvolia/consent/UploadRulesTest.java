/*
 * Checks the data library's pieces beneath the consent flow. Data.entriesToBundle turns report
 * entries into a bundle, DataTask orders the collected sections and delivers them, and Api writes
 * a bundle into Firebase's store and broadcasts its result. runApi copies the store, runs the
 * intent service synchronously, and returns only the keys it added. Each test begins from
 * TestHost.reset().
 */
package com.pixplicity.dorvolia.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.client.Firebase;
import com.pixplicity.devchecklib.Data;
import com.pixplicity.devchecklib.DataTask;
import com.pixplicity.devchecklib.KeyValueEntry;
import com.pixplicity.devchecklib.NumberedKeyValueEntry;
import com.pixplicity.devchecklib.TitleEntry;
import com.pixplicity.devchecklib.api.Api;
import com.pixplicity.devchecklib.utils.CryptoUtil;
import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.resources2.StringRes;

/**
 * The rules the upload rests on: how DataTask collects the report, which entries reach the bundle,
 * and how Api writes the report.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRulesTest {

    /**
     * The action Api handles; any other action makes it throw, as the last test checks.
     */
    private static final String SEND = "com.pixplicity.devchecklib.send_data";

    private Application app;

    @Before
    public void setUp() {
        TestHost.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Copies the store before and after running Api, then keeps only the new keys, so earlier
     * entries are not counted.
     */
    private Map<String, Object> runApi(Intent intent) {
        Map<String, Object> now = new TreeMap<>(Firebase.getStore());
        Robolectric.buildIntentService(Api.class, intent).create().handleIntent();
        // Runs anything Api posted to the main looper before the store is read again.
        ShadowLooper.idleMainLooper();
        Map<String, Object> after = new TreeMap<>(Firebase.getStore());
        after.keySet().removeAll(now.keySet());
        return after;
    }

    @Test
    public void bundleKeepsKeyedEntriesAndPrefersTheNumber() {
        // The cases are a title, an entry with a label and value but no description, a described
        // entry, a described entry that also carries a number, and a numbered entry with index 1.
        ArrayList<KeyValueEntry> entries = new ArrayList<>(Arrays.asList(
                new TitleEntry(StringRes.title_system),
                new KeyValueEntry(StringRes.model, "label only"),
                new KeyValueEntry(StringRes.manufacturer, StringRes.manufacturerDescription, "acme"),
                new KeyValueEntry(StringRes.brand, StringRes.brandDescription, "shown").setNum(2.5f),
                new NumberedKeyValueEntry(StringRes.product, 1, StringRes.productDescription, "p")));
        Bundle bundle = Data.with(app).entriesToBundle(entries);
        // The title and the entry without a description add no key; the numbered entry's key gains
        // the suffix "_1".
        assertEquals(new HashSet<>(Arrays.asList("manufacturer", "brand", "product_1")), bundle.keySet());
        assertEquals("acme", bundle.get("manufacturer"));
        // The number set with setNum replaces the text "shown" in the bundle and is kept as the
        // float 2.5f.
        assertEquals(2.5f, bundle.get("brand"));
        assertEquals("p", bundle.get("product_1"));
    }

    @Test
    public void dataTaskPutsNetworkAfterStorageAndNeedsNoListener() {
        // Inline, so the background part has finished before the main thread sees its progress.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Data data = Data.with(app);
        // display.init needs an activity, so a bare Activity is built and set up for it.
        data.display.init(Robolectric.buildActivity(Activity.class).setup().get(), true);
        List<Integer> titles = new ArrayList<>();
        DataTask task = new DataTask(true, false);
        task.setDataSystem(data);
        // The listener supplies the network entries and records the labels of the title entries in
        // the order onDataReady receives them.
        task.setTaskListener(new DataTask.TaskListener() {
            @Override
            public ArrayList getNetworkEntries() {
                return data.network.getAll(false);
            }

            @Override
            public void onDataReady(ArrayList entries) {
                for (Object entry : entries) {
                    if (entry instanceof TitleEntry) {
                        titles.add(((TitleEntry) entry).label);
                    }
                }
            }
        });
        task.execute(data);
        ShadowLooper.idleMainLooper();
        // The network title must come right after the storage title: storage at index 3 puts
        // network at 4. It must also come before features.
        assertEquals(titles.indexOf(StringRes.title_storage) + 1, titles.indexOf(StringRes.title_network));
        assertTrue(titles.indexOf(StringRes.title_network) < titles.indexOf(StringRes.title_features));

        // A second task with no listener set must still run to FINISHED without failing.
        DataTask withoutListener = new DataTask(false, false);
        withoutListener.setDataSystem(data);
        withoutListener.execute(data);
        ShadowLooper.idleMainLooper();
        assertEquals(AsyncTask.Status.FINISHED, withoutListener.getStatus());
    }

    @Test
    public void apiWritesTheReportWithFalseTrueTextAndReportsSuccess() {
        List<Intent> finished = new ArrayList<>();
        // Api's result arrives as a local broadcast; the receiver collects it, and exactly one
        // with status true is expected.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.add(intent);
            }
        }, new IntentFilter("com.pixplicity.devchecklib.api_finished"));
        Bundle extras = new Bundle();
        // Floats 0 and 1 should become the localised false and true words, 2 becomes "2.0", and
        // the string "1.0" stays text even though it reads as a number.
        extras.putFloat("off", 0f);
        extras.putFloat("on", 1f);
        extras.putFloat("two", 2f);
        extras.putString("text", "1.0");

        Map<String, Object> added = runApi(new Intent(app, Api.class).setAction(SEND).putExtras(extras));

        assertEquals(1, added.size());
        Map<?, ?> report = (Map<?, ?>) added.values().iterator().next();
        // "is_debug" is stored as the string "false", not a boolean.
        assertEquals("false", report.get("is_debug"));
        // The device id is not stored as is: "udid" holds the hash of the value of the device
        // entry at index 1.
        assertEquals(CryptoUtil.getHash(Data.with(app).device.get(1).value), report.get("udid"));
        Map<?, ?> properties = (Map<?, ?>) report.get("properties");
        assertEquals(app.getString(StringRes.false_), properties.get("off"));
        assertEquals(app.getString(StringRes.true_), properties.get("on"));
        assertEquals("2.0", properties.get("two"));
        assertEquals("1.0", properties.get("text"));
        assertEquals(1, finished.size());
        assertEquals(true, finished.get(0).getBooleanExtra("com.pixplicity.devchecklib.api_status", false));
    }

    @Test
    public void apiRejectsAnUnknownActionAndWritesNothing() {
        Map<String, Object> before = Firebase.getStore();
        Intent intent = new Intent(app, Api.class).setAction("com.pixplicity.devchecklib.other");
        // An unknown action throws a RuntimeException whose message ends with that action, and the
        // store must be left unchanged.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildIntentService(Api.class, intent).create().handleIntent());
        assertTrue(e.getMessage(), e.getMessage().endsWith("com.pixplicity.devchecklib.other"));
        assertEquals(before, Firebase.getStore());
    }
}
