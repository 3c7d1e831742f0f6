/*
 * Makes an image span occupy exactly the drawable's height on its line, with the extra height
 * split around the text, and adds a fixed trailing gap to its width. getSize rewrites the line's
 * font metrics and keeps derived values in fields between calls. draw shifts the canvas before
 * painting. Both take the drawable through a weak-reference cache.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {

    /**
     * These two values survive between getSize calls and are only updated when the drawable is at
     * least as tall as the font.
     */
    private int fixedAscent = 0;
    private int fixedDescent = 0;
    private WeakReference drawableRef;
    private int extraWidth;

    public CenteredImageSpan(Drawable drawable, int verticalAlignment, int extraWidth) {
        super(drawable, verticalAlignment);
        this.extraWidth = extraWidth;
    }

    /**
     * The weak reference lets the drawable be collected, and a cleared reference makes this fetch
     * it again through getDrawable.
     */
    private Drawable getCachedDrawable() {
        Drawable d = null;
        if (drawableRef != null) {
            d = (Drawable) drawableRef.get();
        }
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference(d);
        }
        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        int height = drawable.getIntrinsicHeight();
        int fontAscent = paint.getFontMetricsInt().ascent;
        int fontDescent = paint.getFontMetricsInt().descent;
        // For bottom 45, bounds bottom 45, intrinsic height 45, ascent -28 and descent 7, this
        // gives 0/2 + 10/2 = 5. Both halves use integer division.
        int transY = (bottom - drawable.getBounds().bottom) / 2 + (height - fontDescent + fontAscent) / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        // Restoring undoes the translate so later spans draw at their own positions.
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getCachedDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            // The height is read from the bottom edge, which assumes the bounds start at top 0.
            int drawableHeight = rect.bottom;
            int fontHeight = fm.descent - fm.ascent;
            // Example: ascent -28 and descent 7 give a font height of 35. A 45-pixel drawable sets
            // fixedAscent to 7 and fixedDescent to 10, so centerY is 12, descent becomes 12 and
            // ascent becomes -33. That adds 5 pixels below and 5 above.
            if (drawableHeight - fontHeight >= 0) {
                fixedAscent = fm.descent;
                fixedDescent = drawableHeight - (fm.descent - fm.ascent);
            }
            // When the font is taller, centerY comes from earlier values, which are 0 on a first
            // call, giving descent 0 and ascent equal to minus the drawable height.
            int centerY = fixedAscent + fixedDescent / 2;
            fm.descent = centerY;
            fm.bottom = centerY;
            fm.ascent = -drawableHeight + fm.descent;
            fm.top = fm.ascent;
        }
        // The width is the right edge plus the extra gap, which assumes the bounds start at left
        // 0.
        return rect.right + extraWidth;
    }

}
