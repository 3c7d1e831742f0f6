/*
 * Builds styled text. createIconText puts a tinted icon span before the text, centre-aligns it and
 * applies a LinkSpan. createFontSpan applies only the LinkSpan, to the whole string. Both take the
 * typeface from DevApplication.getTypeface().
 */
package app.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.pixplicity.dorvolia.DevApplication;

import app.widget.CenteredImageSpan;
import widget.LinkSpan;

public abstract class SpanUtil {

    public static SpannableStringBuilder createIconText(Context context, String text, int drawableRes, int drawableTint) {
        // Two leading spaces come first: the icon span covers index 0 and index 1 separates it
        // from the text, which starts at index 2. For example, "Hi" becomes a 4-character string.
        SpannableStringBuilder ssb = new SpannableStringBuilder("  " + text);
        int textLength = text.length();

        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // setTint exists only from Lollipop on, so older devices show the drawable untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(drawableTint);
        }
        // The drawable needs bounds before the image span can measure and draw it.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        CenteredImageSpan iconSpan = new CenteredImageSpan(drawable, ImageSpan.ALIGN_BASELINE,
                (int) (((drawable.getIntrinsicWidth())) * 0.2f));
        ssb.setSpan(iconSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        LinkSpan ls = new LinkSpan(DevApplication.getTypeface());
        ssb.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Adding 2 makes the end equal the builder's length, so the font span runs from the
        // separating space to the end of the text.
        textLength += 2;
        ssb.setSpan(ls, 1, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    public static SpannableString createFontSpan(String text) {
        SpannableString ssb = new SpannableString(text);
        LinkSpan ls = new LinkSpan(DevApplication.getTypeface());
        ssb.setSpan(ls, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
