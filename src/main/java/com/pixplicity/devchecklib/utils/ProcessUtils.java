/*
 * Runs cat on a path as a child process and returns everything it printed as UTF-8 text,
 * collapsing any failure to an empty string.
 */
package com.pixplicity.devchecklib.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ProcessUtils {

    private static final String TAG = "ProcessUtils";

    /**
     * Returns what reading the given file through cat prints, or an empty string when that fails.
     * Never null.
     */
    public static String getProcessOutput(String path) {
        try {
            // Error output is merged into the same stream so that one loop drains all of it; a
            // child whose unread pipe fills up can block before it exits.
            Process process = new ProcessBuilder("cat", path).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // The stream is read to its end before waiting, so waitFor sees the child finish; a
            // nonzero exit, such as for a missing file, discards the merged error text.
            if (process.waitFor() != 0) {
                return "";
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "Cannot read " + path, e);
            return "";
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching cleared, so callers further up can still
            // see it.
            Thread.currentThread().interrupt();
            return "";
        }
    }
}
