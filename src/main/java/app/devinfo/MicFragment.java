/*
 * Shows live microphone loudness on the inherited signal graph in place of cellular strength.
 * onCreateView starts the meter at once, or, when RECORD_AUDIO is not yet granted on Android 6.0
 * and later, asks MainActivity for it. A grant arrives as a ToggleFlag.Active event on the
 * application event bus, which is registered only between onStart and onStop, and it then starts
 * the meter and recording. A Handler loop samples the AudioMeter about thirty times a second and
 * plots each amplitude as a percentage of its maximum. The parent's telephony listener is never
 * created, so the parent's start and stop hooks drive the AudioMeter instead.
 */
package app.devinfo;

import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.audio.AudioMeter;
import com.squareup.otto.Subscribe;
import app.helpers.HtmlUtil;
import app.helpers.SpannedProvider;
import ui.text.ToggleFlag;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.devchecklib.views.GraphView;

import java.util.TimerTask;

public class MicFragment extends SignalFragment implements GraphView.OnUpdateListener, SpannedProvider {

    /**
     * True only after audioMeter.start() reported success in startListening, and cleared by
     * stopListening; while it is false, updateMeter shows the error text instead of plotting.
     */
    private boolean recording = false;
    private TextView micStatusText;
    private Handler timerHandler;
    private AudioMeter audioMeter;

    /**
     * Runs through a Handler, not a Timer. It reposts itself every 33 ms (1000 / 30 in integer
     * math), even while audioMeter is null, until onDestroyView.
     */
    private class MeterTask extends TimerTask {
        @Override
        public void run() {
            // Holds the fragment's monitor, the same lock onGraphUpdated takes, so a meter update
            // and a graph frame callback never run at the same time.
            synchronized (MicFragment.this) {
                if (audioMeter != null) {
                    updateMeter();
                }
            }
            timerHandler.postDelayed(this, 1000 / 30);
        }
    }

    private void startMeter() {
        audioMeter = new AudioMeter();
        timerHandler = new Handler();
        // The meter exists before the first tick, so MeterTask finds audioMeter set, but recording
        // still waits for startListening.
        timerHandler.postDelayed(new MeterTask(), 1000 / 30);
    }

    private void updateMeter() {
        if (audioMeter != null && isAdded()) {
            if (recording) {
                int rawAmplitude = audioMeter.getAmplitude();
                // Scales the raw reading to the 0-100 range set on the graph. For example, a
                // reading of 50 against a maximum of 200 plots 25.0; the float cast keeps the
                // fraction that int division would drop.
                graphView.addDataPoint(((float) rawAmplitude * 100 / audioMeter.getMaxAmplitude()));
                micStatusText.setText(getString(StringRes.micmeter_descval, rawAmplitude));
            } else {
                micStatusText.setText(getString(StringRes.mic_error));
            }
        }
    }

    @Override
    public Spanned build() {
        return HtmlUtil.fromResource(getActivity(), StringRes.appdesc_text);
    }

    @Override
    protected String getScreenName() {
        return getString(StringRes.mic_screenname);
    }

    @Subscribe
    public void micPermissionChanged(ToggleFlag.Active active) {
        if (active.isEnabled()) {
            // Permission was granted, so we can start recording. The fragment is already started,
            // so recording starts here rather than in onStart.
            startMeter();
            startListening();
        }
    }

    @Override
    protected void createListener() {
        // Do nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        micStatusText = v.findViewById(ViewIdRes.micStatusText);
        micStatusText.setText(StringRes.mic_rec);

        graphView.setFrameListener(this);
        graphView.setMaxValue(100.0f);
        graphView.setShowBackgroundText(false);

        // When permission is missing, no meter exists yet, so the inherited onStart leaves
        // recording off until micPermissionChanged runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
            ((MainActivity) getActivity()).requestPermission(
                    5, Manifest.permission.RECORD_AUDIO);
        } else {
            startMeter();
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the meter loop that startMeter began with this view.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public synchronized void onGraphUpdated() {
        // Do nothing
    }

    @Override
    public void onStart() {
        super.onStart();

        ((DevApplication) getActivity().getApplication()).getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        ((DevApplication) getActivity().getApplication()).getEventBus().unregister(this);
    }

    @Override
    protected void startListening() {
        if (audioMeter != null) {
            recording = audioMeter.start();
        }
    }

    @Override
    protected void setControlsEnabled(boolean enabled) {
        // Unlike the parent, this leaves the help button and icon alone and enables the graph only
        // once a meter exists.
        graphView.setEnabled(enabled && audioMeter != null);
    }

    @Override
    protected void stopListening() {
        if (audioMeter != null) {
            audioMeter.stop();
            recording = false;
        }
    }

    @Override
    protected void updateIcon(float percent) {
        // No icon is defined for the mic
    }

}
