/*
 * Looks up the device's public IP address as text on the loader's background thread. First it
 * checks the active network, then it sends a GET to the address in the ip_lookup_url resource. The
 * response body becomes the result.
 */
package com.pixplicity.devchecklib.loaders;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import app.resources2.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class IPLoader extends AsyncTaskLoader<String> {

    private static final String TAG = IPLoader.class.getSimpleName();

    public IPLoader(Context context) {
        super(context);
    }

    /**
     * Checks only the active network at this moment. A connected network without internet access
     * still passes and fails later in the request.
     */
    private boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public String loadInBackground() {
        // Returns null at once, with no request sent, when no active network is connected.
        if (!isNetworkAvailable()) return null;

        StringBuilder ip = new StringBuilder();
        InputStream inputStream = null;

        try {
            URL url = new URL(getContext().getString(R.string.ip_lookup_url));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connecting and each read are each limited to 10 seconds. Hitting either limit raises
            // an IOException, and the result is null.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);

            Log.d(TAG, "--> GET " + url.toString());

            connection.connect();

            // getResponseCode waits for the response headers. For an error status, getInputStream
            // then throws, and the loader returns null.
            Log.d(TAG, "<-- " + connection.getResponseCode() + " " + url.toString());

            inputStream = connection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
            String line;
            while ((line = br.readLine()) != null) {
                ip.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream in all cases. When connecting failed, inputStream is still null
            // and nothing is closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ip.toString();
    }
}
