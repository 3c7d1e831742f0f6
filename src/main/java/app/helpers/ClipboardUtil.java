/*
 * Puts labelled plain text on the system clipboard and reports success as a boolean instead of
 * throwing.
 */
package app.helpers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public abstract class ClipboardUtil {

    public static boolean copyToClipboard(Context context, String clipboardLabel, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(clipboardLabel, text);
            clipboard.setPrimaryClip(clip);
            // Any exception while getting the service or setting the clip lands in the catch and
            // yields false.
            return true;
        } catch (Exception e) {
            // It's ok. We don't care about failing to clip something.
            return false;
        }
    }

}
