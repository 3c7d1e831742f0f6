/*
 * Receives the finished list of entries once it is ready.
 */
package com.pixplicity.devchecklib;

import java.util.ArrayList;

public interface DataCallback {

    void onEntriesReady(ArrayList entries);

}
