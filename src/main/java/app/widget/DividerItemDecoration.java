/*
 * Draws a divider drawable beneath each attached child of a RecyclerView, spanning the list's
 * width inside its padding. It draws in onDrawOver, which runs after the children are drawn, so
 * the line sits on top of them.
 */
package app.widget;

import app.dorvolia.settings.DrawableRes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context) {
        // The default divider resource is DrawableRes.drawable34.
        this(context, DrawableRes.drawable34);
    }

    public DividerItemDecoration(Context context, int res) {
        divider = ContextCompat.getDrawable(context, res);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Only children currently laid out are visited, and the last one also gets a divider.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: with child bottom 200, bottomMargin 8 and intrinsic height 2, the divider
            // spans 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}
