/*
 * Key/value entry with a map of extra details shown in a collapsible area. It reports view type 2
 * and starts collapsed.
 */
package com.pixplicity.devchecklib;

import java.util.HashMap;
import java.util.Map;

public class ExtendedEntry extends KeyValueEntry {

    private HashMap additionalInfo = new HashMap();
    private boolean collapsed = true;

    public ExtendedEntry(int key, int label, String value) {
        super(key, label, value);
    }

    /**
     * Joins each pair as "key value", separated by newlines, in the map's iteration order rather
     * than insertion order. {"speed": 5} gives "speed 5", and an empty map gives an empty string.
     */
    public String getAdditionalInfo() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object o : additionalInfo.entrySet()) {
            Map.Entry pair = (Map.Entry) o;
            if (!first) {
                sb.append("\n");
            }
            sb.append(pair.getKey());
            sb.append(" ");
            sb.append(pair.getValue());
            first = false;
        }
        return sb.toString();
    }

    @Override
    public int getViewType() {
        return 2;
    }

    public boolean hasAdditionalData() {
        return !additionalInfo.isEmpty();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * Replaces the map outright rather than merging.
     */
    public void setAdditionalInfo(HashMap<String, Object> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

}
