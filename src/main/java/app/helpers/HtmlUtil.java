/*
 * Parses HTML into styled Spanned text, either from a raw string or from a string resource read
 * through a context. The Html API call is chosen by Android version.
 */
package app.helpers;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public abstract class HtmlUtil {

    public static Spanned fromResource(Context context, int stringRes) {
        return fromHtml(context.getString(stringRes));
    }

    /**
     * Suppresses the deprecation warning for the one-argument call used below N.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android >= 7.0 takes a flag
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            // Old devices don't provide a flag
            return Html.fromHtml(html);
        }
    }
}
