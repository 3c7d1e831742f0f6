/*
 * Holds a string resource id and turns it into text through a Context; IdText is the plain
 * concrete form.
 */
package ui.text;

import android.content.Context;

public abstract class TextResource {
    private final int resId;

    public static class IdText extends TextResource {
        public IdText(int resId) {
            super(resId);
        }
    }

    public TextResource(int resId) {
        this.resId = resId;
    }

    public String resolve(Context context) {
        return context.getString(resId);
    }
}
