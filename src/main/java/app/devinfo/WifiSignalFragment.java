/*
 * Shows Wi-Fi details and signal strength on top of the SignalFragment graph. Readings arrive two
 * ways: a broadcast receiver for RSSI and network-state changes, registered in startListening and
 * removed in stopListening, and a Handler poll started in onCreateView that calls refreshWifi
 * every second. Both routes pass the RSSI to onSignalStrength and rebuild the text and icon in
 * updateWifiInfo. wifiManager and the receiver are set only in createListener, which refreshWifi
 * and startListening rely on.
 */
package app.devinfo;

import app.dorvolia.settings.DrawableRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.TimerTask;

public class WifiSignalFragment extends SignalFragment {

    private static final String LOG_TAG = "A";
    private Handler pollHandler;
    private TextView signalText;
    private WifiManager wifiManager;
    private BroadcastReceiver wifiReceiver;

    /**
     * While Wi-Fi is disabled the reading is skipped, so the text and icon keep their last values.
     */
    private void refreshWifi() {
        if (wifiManager.isWifiEnabled()) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            Log.w(LOG_TAG, connectionInfo.toString());
            onSignalStrength(connectionInfo.getRssi());
            updateWifiInfo(connectionInfo);
        }
    }

    /**
     * Builds the title line, then the SSID and, on API 21 and later, the formatted frequency.
     */
    private void updateWifiInfo(WifiInfo wifiInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(StringRes.wifi_info_title));
        if (wifiInfo != null) {
            sb.append("\n");
            sb.append(wifiInfo.getSSID());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sb.append("\n");
                sb.append(getString(StringRes.frequency_format, wifiInfo.getFrequency()));
            }

            // Five levels give 0 to 4, one icon each; a null info shows the off icon instead.
            switch (WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5)) {
                case 0:
                    setIcon(DrawableRes.wifi_signal_0);
                    break;
                case 1:
                    setIcon(DrawableRes.wifi_signal_1);
                    break;
                case 2:
                    setIcon(DrawableRes.wifi_signal_2);
                    break;
                case 3:
                    setIcon(DrawableRes.wifi_signal_3);
                    break;
                case 4:
                    setIcon(DrawableRes.wifi_signal_4);
                    break;
            }
        } else {
            setIcon(DrawableRes.wifi_signal_off);
        }
        this.signalText.setText(sb.toString());
    }

    @Override
    protected void updateIcon(float percent) {
        // 100 percent gives 5 and hits the default, so the top icon covers 80 up to just under
        // 100.
        int iconResId;
        // For example, a percent of 50 becomes 0.5 × 5 = 2.5, truncated to bucket 2. Results
        // outside 0 to 4 leave the current icon unchanged.
        switch ((int) ((percent / 100.0f) * 5.0f)) {
            case 0:
                iconResId = DrawableRes.wifi_signal_0;
                break;
            case 1:
                iconResId = DrawableRes.wifi_signal_1;
                break;
            case 2:
                iconResId = DrawableRes.wifi_signal_2;
                break;
            case 3:
                iconResId = DrawableRes.wifi_signal_3;
                break;
            case 4:
                iconResId = DrawableRes.wifi_signal_4;
                break;
            default:
                return;
        }
        setIcon(iconResId);
    }

    @Override
    protected String getScreenName() {
        return getString(StringRes.wifi_screen_title);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.signalText = rootView.findViewById(ViewIdRes.wifi_info_text);
        // The resource-id overload shows the title string until the first reading arrives.
        this.signalText.setText(StringRes.wifi_info_title);
        this.pollHandler = new Handler();
        // Starts a poll on this fragment's Handler. RefreshTask re-posts itself, so the cycle
        // repeats every 1000 ms until onDestroyView.
        this.pollHandler.postDelayed(new RefreshTask(), 1000);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the poll, which would otherwise run on after the fragment is gone.
        this.pollHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void createListener() {
        // Builds the manager and receiver once; later calls keep the existing ones.
        if (this.wifiReceiver == null) {
            // The Wi-Fi service is fetched from the application context, which outlives the
            // hosting activity.
            this.wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            this.wifiReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The intent's extras are ignored; each broadcast rereads the current
                    // connection info.
                    WifiInfo connectionInfo = WifiSignalFragment.this.wifiManager.getConnectionInfo();
                    Log.w(LOG_TAG, connectionInfo.toString());
                    WifiSignalFragment.this.onSignalStrength(connectionInfo.getRssi());
                    WifiSignalFragment.this.updateWifiInfo(connectionInfo);
                }
            };
        }
    }

    @Override
    protected float levelToDbm(int rssi) {
        // getRssi already reports dBm, so the value passes through unchanged.
        return rssi;
    }

    @Override
    protected float levelToPercent(int rssi) {
        // Zero is treated as no reading and maps to 0 percent.
        if (rssi == 0) {
            return 0.0f;
        }
        // 101 levels give 0 to 100 directly as a percent. If that call throws ArithmeticException,
        // 10 levels scaled by 10 give a coarser value, for example level 7 becomes 70.
        try {
            return WifiManager.calculateSignalLevel(rssi, 101);
        } catch (ArithmeticException unused) {
            return WifiManager.calculateSignalLevel(rssi, 10) * 10;
        }
    }

    @Override
    protected void startListening() {
        // Listens for both RSSI changes and connection state changes, so either one refreshes the
        // display.
        IntentFilter intentFilter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(this.wifiReceiver, intentFilter);
    }

    @Override
    protected void setControlsEnabled(boolean enabled) {
        this.graphView.setEnabled(enabled);
        // Disabling also shows the off icon; enabling leaves the icon until the next reading.
        if (!enabled) {
            setIcon(DrawableRes.wifi_signal_off);
        }
    }

    @Override
    protected void stopListening() {
        // Needs a prior startListening, since unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(this.wifiReceiver);
    }

    /**
     * Posted as a Runnable to the fragment's Handler rather than scheduled on a Timer.
     */
    private class RefreshTask extends TimerTask {
        private RefreshTask() {
        }

        @Override
        public void run() {
            // The refresh runs while holding the fragment's monitor.
            synchronized (WifiSignalFragment.this) {
                WifiSignalFragment.this.refreshWifi();
            }
            // Re-posted after each run, so the next tick comes 1000 ms after this one finishes.
            WifiSignalFragment.this.pollHandler.postDelayed(this, 1000);
        }
    }
}
