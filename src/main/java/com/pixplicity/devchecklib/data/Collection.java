/*
 * Base for the data sets. Each subclass maps integer ids to KeyValueEntry rows in get, and the
 * shared getAll turns an id list into an ordered list of entries. It also holds the Context for
 * resource lookups and supplies common placeholder texts.
 */
package com.pixplicity.devchecklib.data;

import android.content.Context;

import com.pixplicity.devchecklib.KeyValueEntry;

import app.resources2.StringRes;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class Collection {

    protected Context context;

    protected Context getContext() {
        return context;
    }

    protected String getNotSupportedText() {
        return getContext().getString(StringRes.not_supported);
    }

    protected String getUnavailableText() {
        return getContext().getString(StringRes.unavailable);
    }

    protected String getUnknownText() {
        return getContext().getString(StringRes.unknown);
    }

    protected String getYesNoText(boolean yesNo) {
        return context.getString(yesNo ? StringRes.yes : StringRes.no);
    }

    protected Collection(Context context) {
        this.context = context;
    }

    public abstract KeyValueEntry get(int id);

    /**
     * Keeps the order of the ids given and drops ids whose get returns null. A repeated id yields
     * its entry twice, and passing no ids yields an empty list.
     */
    public ArrayList<KeyValueEntry> getAll(int... ids) {
        ArrayList<KeyValueEntry> entries = new ArrayList<>();
        for (int id : ids) {
            KeyValueEntry entry = get(id);
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * By default no permissions are needed; subclasses such as Cameras override this.
     */
    public List<String> getRequiredPermissions() {
        return new ArrayList<>();
    }

}
