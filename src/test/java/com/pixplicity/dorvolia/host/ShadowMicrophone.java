/*
 * Replaces MediaRecorder's start and getMaxAmplitude with answers from two static fields that a
 * test sets. start throws IllegalStateException while busy is set, and otherwise runs
 * Robolectric's own start. getMaxAmplitude returns amplitude unchanged. The fields are shared by
 * every recorder and every test in the JVM, so clear must run before each test.
 */
package com.pixplicity.dorvolia.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The microphone behind MediaRecorder, which the host lacks: Robolectric's recorder keeps its
 * state but hears nothing. A test sets the loudest level heard since the last reading, or makes
 * the microphone busy, so that start() fails as a device's does when another app holds it.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

    public static int amplitude;
    public static boolean busy;

    @Implementation
    @Override
    protected void start() {
        if (busy) {
            throw new IllegalStateException("microphone in use");
        }
        super.start();
    }

    @Implementation
    protected int getMaxAmplitude() {
        return amplitude;
    }

    /** Robolectric resets only its own shadows: tests call this in their setup. */
    public static void clear() {
        amplitude = 0;
        busy = false;
    }
}
