/*
 * Animates text changes between two TextViews that share one text appearance. setText writes the
 * new text into the hidden view and calls showNext, and showingFirst tracks which child is
 * visible. Text equal to the visible one is ignored, so no animation plays.
 */
package app.widget;

import app.dorvolia.settings.AttrRes;
import app.resources2.StyleRes;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class TextSwitcher extends ViewSwitcher {

    private TextView firstView;
    private TextView secondView;
    private boolean showingFirst = true;

    public TextSwitcher(Context context) {
        super(context);
        firstView = new TextView(context);
        secondView = new TextView(context);
        firstView.setTextAppearance(context, StyleRes.textAppearance);
        secondView.setTextAppearance(context, StyleRes.textAppearance);
        firstView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        secondView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // These in and out animations play whenever showNext swaps the children.
        setInAnimation(getContext(), AttrRes.attr3);
        setOutAnimation(getContext(), AttrRes.attr4);
        // The first view goes in at index 0 so it is shown first, which matches showingFirst
        // starting true.
        addView(firstView, 0);
        addView(secondView, 1);
    }

    /**
     * The text must be non-null because equals is called on it.
     */
    public void setText(CharSequence text) {
        TextView nextView;
        if (showingFirst) {
            if (text.equals(firstView.getText())) {
                return;
            }
            nextView = secondView;
        } else {
            if (text.equals(secondView.getText())) {
                return;
            }
            nextView = firstView;
        }
        nextView.setText(text);
        showNext();
        // Flipped after showNext so the flag names the view now on screen.
        showingFirst = !showingFirst;
    }

    /**
     * Both views get the typeface so the font stays the same when they swap.
     */
    public void setTypeface(Typeface typeface) {
        firstView.setTypeface(typeface);
        secondView.setTypeface(typeface);
    }

}
