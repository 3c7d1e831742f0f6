/*
 * A RecyclerView over a list of Entry objects, in which each entry's getViewType chooses its row.
 * Type 1 is a key-value row, type 2 an expandable row, and type 3 a simple section row. The switch
 * listener is passed to key-value and expandable holders when they are created. Any other view
 * type throws.
 */
package app.ui;

import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.SectionItem;
import app.widget.OnSwitchListener;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.devchecklib.Entry;
import com.pixplicity.devchecklib.ExtendedEntry;
import com.pixplicity.devchecklib.KeyValueEntry;

import dorvolia.view.ExpandableEntryHolder;
import dorvolia.view.KeyValueEntryHolder;
import dorvolia.view.SimpleEntryHolder;

import java.util.List;

public class EntryAdapter extends RecyclerView.Adapter {
    /**
     * Kept as the caller's list reference, so the caller's later changes show on the next bind
     * once the adapter is notified.
     */
    private final List entries;
    private final OnSwitchListener listener;

    public EntryAdapter(List list, OnSwitchListener onSwitchListener) {
        this.entries = list;
        this.listener = onSwitchListener;
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be an Entry, and its view type must be 1, 2 or 3, or row creation
        // fails.
        return ((Entry)this.entries.get(position)).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type decides the cast, so the entry at position must match it: ExtendedEntry,
        // KeyValueEntry or SectionItem.
        if (holder instanceof ExpandableEntryHolder) {
            ((ExpandableEntryHolder)holder).bindExpandable((ExtendedEntry)this.entries.get(position));
        } else if (holder instanceof KeyValueEntryHolder) {
            ((KeyValueEntryHolder)holder).bind((KeyValueEntry)this.entries.get(position));
        } else if (holder instanceof SimpleEntryHolder) {
            ((SimpleEntryHolder)holder).bind((SectionItem)this.entries.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view;
        // Mapping: 1 gives KeyValueEntryHolder on layout14, 2 gives ExpandableEntryHolder on
        // layout12, and 3 gives SimpleEntryHolder on layout13.
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType != 3) {
                    throw new IllegalArgumentException("Unknown viewType " + viewType);
                }
                view = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout13, parent, false);
                return new SimpleEntryHolder(view);
            }
            view = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout12, parent, false);
            return new ExpandableEntryHolder(this.listener, view);
        }
        view = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout14, parent, false);
        return new KeyValueEntryHolder(this.listener, view);
    }
}
