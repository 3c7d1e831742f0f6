/*
 * Heading entry with no value and no key, so entriesToBundle skips it.
 */
package com.pixplicity.devchecklib;

public class TitleEntry extends KeyValueEntry {

    public TitleEntry(int label) {
        super(0, label, null);
    }

}
