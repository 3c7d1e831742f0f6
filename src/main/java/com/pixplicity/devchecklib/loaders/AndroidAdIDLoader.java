/*
 * Fetches the advertising ID with AdIdClient and hands it to an AdListener, or null if it cannot
 * be read. When the client is available, the future is awaited on a new thread and the listener
 * runs there. Otherwise the listener gets null right away on the caller's thread.
 */
package com.pixplicity.devchecklib.loaders;

import android.content.Context;
import android.util.Log;

import adid.AdIdClient;
import adid.AdIdInfo;

import java.util.concurrent.ExecutionException;

public abstract class AndroidAdIDLoader {

    public interface AdListener {

        void onAdIDLoaded(final String adId);
    }

    private static final String TAG = AndroidAdIDLoader.class.getSimpleName();

    /**
     * Returns at once in every case. A caller updating UI from onAdIDLoaded must switch threads
     * itself, since the callback may come from the worker thread.
     */
    public static void getAndroidAdId(final Context context, final AdListener listener) {
        if (AdIdClient.isAvailable(context)) {
            // The future is awaited on a separate thread to keep the caller's thread free
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // get() blocks the worker thread until the future completes; an interrupt
                        // or a failed future falls through to the catch.
                        AdIdInfo adIdInfo = AdIdClient.getInfoFuture(context).get();
                        String adId = adIdInfo.getId();
                        listener.onAdIDLoaded(adId);
                    } catch (InterruptedException | ExecutionException e) {
                        Log.e(TAG, "getAndroidAdId failed", e);
                        // Failures report null, the same value as the unavailable branch, so a
                        // listener cannot tell the two apart.
                        listener.onAdIDLoaded(null);
                    }
                }
            }).start();
        } else {
            listener.onAdIDLoaded(null);
        }
    }
}
