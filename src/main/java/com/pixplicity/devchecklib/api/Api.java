/*
 * Uploads a device report to a Firebase database from a background IntentService and announces the
 * outcome with a local broadcast. onHandleIntent accepts only the send_data action and hands the
 * intent extras to uploadData. uploadData merges entries read through Data with every extra,
 * converted to text, into one map and pushes it under "devices". When the write completes, the
 * Firebase callback calls broadcastFinished with true only if no error came back, so callers learn
 * the result from the api_finished broadcast.
 */
package com.pixplicity.devchecklib.api;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.pixplicity.devchecklib.Data;
import com.pixplicity.devchecklib.utils.CryptoUtil;

import app.resources2.StringRes;

import java.util.HashMap;
import java.util.Map;

public class Api extends IntentService {

    /**
     * Passed to the IntentService constructor, which uses it to name the worker thread.
     */
    private static final String serviceName = "Api";

    private static final String FIREBASE_URL = "https://your-project-id.firebaseio.com";

    /**
     * Receivers match the api_finished action and read the outcome from the boolean api_status
     * extra.
     */
    private void broadcastFinished(boolean success) {
        Intent broadcast = new Intent("com.pixplicity.devchecklib.api_finished");
        broadcast.putExtra("com.pixplicity.devchecklib.api_status", success);
        // Sent through LocalBroadcastManager, so only receivers registered with that manager see
        // it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    private void uploadData(Bundle data) {
        String manufacturer = Data.with(this).system.get(0).value;
        String model = Data.with(this).system.get(1).value;
        String product = Data.with(this).system.get(2).value;
        String deviceId = Data.with(this).device.get(1).value;

        // Stays -1, and is uploaded as the text "-1", when the package lookup fails.
        int versionCode = -1;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        Firebase.setAndroidContext(this);
        Firebase ref = new Firebase(FIREBASE_URL).child("devices");
        Map<String, Object> report = new HashMap<>();
        report.put("manufacturer", manufacturer);
        report.put("model", model);
        report.put("product", product);
        report.put("app_version", String.valueOf(versionCode));
        report.put("udid", CryptoUtil.getHash(deviceId));
        report.put("is_debug", String.valueOf(false));
        Map<String, String> properties = new HashMap<>();
        // Every extra becomes a string. Non-string values whose text is exactly "0.0" or "1.0"
        // become the localized false or true words: a Float 1.0f prints as "1.0" and becomes the
        // true text, while an Integer 1 prints as "1" and is kept as is.
        for (String key : data.keySet()) {
            Object value = data.get(key);
            String valueStr;
            if (value instanceof String) {
                valueStr = String.valueOf(value);
            } else {
                if (String.valueOf(value).equals("0.0")) {
                    valueStr = getString(StringRes.false_);
                } else if (String.valueOf(value).equals("1.0")) {
                    valueStr = getString(StringRes.true_);
                } else {
                    valueStr = String.valueOf(value);
                }
            }
            properties.put(key, valueStr);
        }
        report.put("properties", properties);
        // push() stores the report under a newly generated child key, so each upload adds a record
        // instead of replacing the previous one.
        ref.push().setValue(report, new Firebase.CompletionListener() {
            @Override
            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                broadcastFinished(firebaseError == null);
            }
        });
    }

    public Api() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        // Runs on the IntentService worker thread; any action other than send_data throws.
        switch (action) {
            case "com.pixplicity.devchecklib.send_data":
                uploadData(intent.getExtras());
                break;
            default:
                throw new RuntimeException("Unknown action string sent to IntentService: " + action);
        }
    }

}
