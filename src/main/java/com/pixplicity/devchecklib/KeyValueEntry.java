/*
 * Labelled value shown in a list and, when it has a key, sent as one Bundle field. Key, label and
 * icon are resource ids where 0 means absent.
 */
package com.pixplicity.devchecklib;

import android.content.Context;

public class KeyValueEntry extends Entry {

    private final int key;
    public final int label;
    public String value;
    public Float num;
    public int iconRes;

    public KeyValueEntry(int label, String value) {
        this(0, label, value);
    }

    public KeyValueEntry(int key, int label, String value) {
        this.key = key;
        this.label = label;
        this.value = value;
    }

    /**
     * Resolves the key resource. Callers check hasKey first, since 0 names no resource.
     */
    public String getKey(Context context) {
        return context.getString(key);
    }

    public boolean hasImage() {
        return iconRes != 0;
    }

    public boolean hasKey() {
        return key != 0;
    }

    public KeyValueEntry setImageResource(int resource) {
        iconRes = resource;
        return this;
    }

    public KeyValueEntry setNum(float num) {
        this.num = num;
        return this;
    }

    /**
     * Pipe-joined fields. Key 0, label 5, value "on" and no number give "0|5|on|null".
     */
    @Override
    public String toString() {
        return key + "|" + label + "|" + value + "|" + num;
    }
}
