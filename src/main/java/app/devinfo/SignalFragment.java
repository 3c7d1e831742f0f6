/*
 * Shows cellular signal strength as a live percentage graph, a dBm reading and a bar icon. A
 * PhoneStateListener, made once in onCreate, turns each SignalStrength into a level on the 0-31
 * scale and hands it to onSignalStrength. onSignalStrength posts the level to a Handler created in
 * onCreateView, and updateSignal then picks airplane-mode, reading, invalid, no-SIM or unavailable
 * output. Listening runs from onStart to onStop. The last icon is kept in the fragment arguments
 * under icon_res, so a recreated view starts with it.
 */
package app.devinfo;

import app.dorvolia.settings.DrawableRes;
import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import util.NetworkUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.devchecklib.Data;
import com.pixplicity.devchecklib.data.Network;
import com.pixplicity.devchecklib.views.GraphView;

import java.text.DecimalFormat;

public class SignalFragment extends SectionFragment {

    private static final String TAG = "v";

    protected GraphView graphView;
    private ImageButton helpButton;
    private TextView statusText;
    private DecimalFormat decimalFormat = new DecimalFormat("#");
    private int iconRes = 0;

    private PhoneStateListener phoneStateListener;
    private Handler handler;

    public SignalFragment() {
        // Gives onCreateView and onStop a Bundle to read and write icon_res in.
        setArguments(new Bundle());
    }

    private void showHelpDialog(View v) {
        new AlertDialog.Builder(getActivity())
                .setTitle(StringRes.signal_title_help)
                .setMessage(StringRes.signal_body_help)
                .setPositiveButton(StringRes.signal_button_help, null)
                .show();
    }

    private void updateSignal(final int rssi) {
        // Drops updates that arrive once the fragment is no longer added or has been detached.
        if (isAdded() && !isDetached()) {
            if (NetworkUtils.isAirplaneModeOn(getActivity())) {
                statusText.setText(StringRes.signal_airplane_mode);
            } else if (rssi < 99 && rssi > -127) {
                statusText.setText(getString(StringRes.signal_dbm, decimalFormat.format(levelToDbm(rssi))));
                setControlsEnabled(true);
                float percent = levelToPercent(rssi);
                Log.w(TAG, "rssi " + rssi + " -> " + percent + '%');
                graphView.addDataPoint(percent);
                updateIcon(percent);
                // Returns early, so the setControlsEnabled(false) below runs only for the error
                // branches.
                return;
            } else {
                if (rssi == -127) {
                    statusText.setText(StringRes.signal_invalid);
                } else if (Data.with(getActivity()).network.hasSim() == Network.SimState.STATE_PRESENT) {
                    statusText.setText(getString(StringRes.signal_unavailable));
                } else {
                    statusText.setText(getString(StringRes.signal_no_sim));
                }
            }
            setControlsEnabled(false);
        }
    }

    /**
     * Updates the background icon for the given signal strength.
     *
     * @param percent Signal strength in percent.
     */
    protected void updateIcon(float percent) {
        // Maps percent onto bar counts, for example 62% gives 3.1, which truncates to 3 bars. Only
        // 100% gives 5, shown as full bars.
        int bars = (int) ((percent / 100) * 5);
        // Percent from levelToPercent stays within 0-100, so every value that updateSignal passes
        // in hits a case.
        switch (bars) {
            case 0:
                setIcon(DrawableRes.ic_signal_cellular_0_bar_24dp);
                break;
            case 1:
                setIcon(DrawableRes.ic_signal_cellular_1_bar_24dp);
                break;
            case 2:
                setIcon(DrawableRes.ic_signal_cellular_2_bar_24dp);
                break;
            case 3:
                setIcon(DrawableRes.ic_signal_cellular_3_bar_24dp);
                break;
            case 4:
            case 5:
                setIcon(DrawableRes.ic_signal_cellular_4_bar_24dp);
                break;
        }
    }

    @Override
    protected String getScreenName() {
        return getString(StringRes.signal_screenname);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view exists and kept across view recreation; startListening in
        // onStart registers this same instance.
        createListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created before onStart registers the listener, so posted signal updates find a handler
        // on the main thread.
        handler = new Handler();
        View v = inflater.inflate(LayoutRes.fragment_signal, container, false);
        Typeface tf = DevApplication.getTypeface();
        graphView = ((GraphView) v.findViewById(ViewIdRes.graphView))
                .setUnit("%")
                .setMinValue(0.0f)
                .setMaxValue(100.0f)
                .setTypeface(tf);
        // Restores the icon saved by onStop; 0 means no icon was saved, and the layout's own
        // background stays.
        int iconResId = getArguments().getInt("icon_res", 0);
        if (iconResId != 0) {
            graphView.setBackgroundImage(iconResId);
        }
        statusText = v.findViewById(ViewIdRes.statusText);
        helpButton = v.findViewById(ViewIdRes.buttonHelp);
        helpButton.setOnClickListener((v1) -> showHelpDialog(v1));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        startListening();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopListening();

        // Saved after listening stops, so the next onCreateView for this fragment instance shows
        // it straight away.
        getArguments().putInt("icon_res", iconRes);
    }

    /**
     * Creates the listener.
     */
    protected void createListener() {
        // The null check makes repeat calls reuse one listener, which lets stopListening
        // unregister the same object that was registered.
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {

                @Override
                public void onSignalStrengthsChanged(final SignalStrength signalStrength) {
                    // getGsmSignalStrength gives a 0-31 level, or 99 when unknown, which is the
                    // scale updateSignal expects.
                    int signal = signalStrength.getGsmSignalStrength();
                    if (signal == /* unknown */99) {
                        // Fall back to the value at position 8 of the textual representation
                        String[] parts = signalStrength.toString().split(" ");
                        if (parts.length > 8) {
                            try {
                                signal = Integer.parseInt(parts[8]);
                            } catch (NumberFormatException e) {
                                // On a parse failure, signal stays 99 and is shown as unavailable
                                // or no SIM.
                                Log.e(TAG, "Cannot parse LteSignalStrength", e);
                            }
                        }
                    }
                    // A parsed dBm value such as -89 is turned into its 0-31 level, 12; -127 is
                    // passed on as it is and shows as invalid.
                    if (signal < 0 && signal != -127) {
                        signal = (signal + 113) / 2;
                    }
                    onSignalStrength(signal);
                }

            };
        }
    }

    /**
     * Called when a new signal strength value is available.
     *
     * @param signal Signal strength.
     */
    public void onSignalStrength(int signal) {
        // Moves the update onto the handler's thread, where the views may be changed.
        handler.post(() -> {
            updateSignal(signal);
        });
    }

    /**
     * Converts a level on a 0-31 scale to dBm.
     */
    protected float levelToDbm(int level) {
        level = Math.min(Math.max(0, level), 31);
        // Range of dBms above the minimum of -113 dBm, as a positive number or 0
        int rssiRange = (int) (((float) level / 31) * 62);
        // Two dBm per level: level 0 gives -113 dBm and level 31 gives -51 dBm, printed without
        // decimals by the "#" format.
        return -113 + rssiRange;
    }

    /**
     * Converts a level on a 0-31 scale to percent.
     */
    protected float levelToPercent(int level) {
        level = Math.min(Math.max(0, level), 31);
        // For example, level 12 gives 1200 / 31, about 38.7%, which updateIcon turns into 1 bar.
        return ((float) level * 100) / 31;
    }

    protected void setIcon(final int iconRes) {
        // Skips redundant setBackgroundImage calls; iconRes also records the value that onStop
        // saves.
        if (iconRes != this.iconRes) {
            graphView.setBackgroundImage(iconRes);
            this.iconRes = iconRes;
        }
    }

    protected void startListening() {
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    protected void setControlsEnabled(boolean enabled) {
        graphView.setEnabled(enabled);
        // The help button is visible only while no valid reading is shown.
        helpButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
        if (!enabled) {
            // Goes through setIcon, so onStop saves the off icon too.
            setIcon(DrawableRes.ic_signal_cellular_off_24dp);
        }
    }

    protected void stopListening() {
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

}
