/*
 * Sets the paint's typeface both when text is measured and when it is drawn, so the laid-out width
 * matches what is painted.
 */
package widget;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in the given typeface. A null typeface keeps the default one.
 */
public class LinkSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public LinkSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Layout calls updateMeasureState because this is a MetricAffectingSpan; both hooks must
     * agree, or widths would come from one font and the drawing from another.
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        apply(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        apply(textPaint);
    }

    private void apply(Paint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
