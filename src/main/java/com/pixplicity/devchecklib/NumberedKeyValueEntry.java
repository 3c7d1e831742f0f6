/*
 * Its bundle key gets the number appended, so a key resolving to "cam" with number 1 gives
 * "cam_1".
 */
package com.pixplicity.devchecklib;

import android.content.Context;

public class NumberedKeyValueEntry extends KeyValueEntry {

    private final int number;

    public NumberedKeyValueEntry(int key, int number, int label, String value) {
        super(key, label, value);
        this.number = number;
    }

    @Override
    public String getKey(Context context) {
        return super.getKey(context) + "_" + number;
    }

}
