/*
 * Base list entry, view type 1 unless a subclass overrides it.
 */
package com.pixplicity.devchecklib;

public abstract class Entry {

    public int getViewType() {
        return 1;
    }

}
