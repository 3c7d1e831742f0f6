/*
 * Single-method interface for anything that can produce styled text on demand.
 */
package app.helpers;

import android.text.Spanned;

public interface SpannedProvider {

    public Spanned build();

}
