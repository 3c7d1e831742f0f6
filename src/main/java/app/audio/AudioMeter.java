/*
 * Keeps one MediaRecorder writing to /dev/null only so its peak amplitude can be polled: start
 * replaces any earlier recorder, getAmplitude polls it, and stop releases it.
 */
package app.audio;

import android.media.MediaRecorder;
import android.util.Log;

/**
 * Measures the microphone's amplitude by recording to nowhere. start() must succeed before
 * getAmplitude() returns readings.
 */
public class AudioMeter {

    private static final String TAG = "AudioMeter";
    /** The largest amplitude MediaRecorder reports (16-bit samples). */
    private static final int MAX_AMPLITUDE = 32767;

    private MediaRecorder recorder;

    /**
     * Starts recording. Returns true when recording, false when the microphone can't be used.
     */
    public boolean start() {
        // Releases any recorder already running, so repeated start calls never hold two recorders.
        stop();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder and output file, then
            // prepare before start; any other order throws, and the catch below handles it.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile("/dev/null");
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.w(TAG, "Cannot record from the microphone", e);
            // The recorder is released on failure and the field stays null, so getAmplitude keeps
            // returning 0.
            mediaRecorder.release();
            return false;
        }
        recorder = mediaRecorder;
        return true;
    }

    /**
     * The largest amplitude since the previous call, or 0 when not recording.
     */
    public int getAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    public int getMaxAmplitude() {
        return MAX_AMPLITUDE;
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.w(TAG, "Recorder stopped before any data", e);
            }
            // Released even when stop threw; the field is then cleared so a second stop does
            // nothing.
            recorder.release();
            recorder = null;
        }
    }
}
