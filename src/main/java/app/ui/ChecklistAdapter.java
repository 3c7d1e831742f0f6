/*
 * A RecyclerView list of SettingsMenu entries built with the flags false and debugEnabled. Each
 * entry's level is its view type: 0 is a plain text row and 1 is a selectable row. The adapter
 * tracks one selected position. setSelected redraws the old row and the new one, and only
 * selectable rows show the selection. reload rebuilds the menu with the same debug flag, and
 * positionOf and findNonZeroFrom map between section ids and positions.
 */
package app.ui;

import app.dorvolia.settings.ColorRes;
import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.SettingsMenu;
import app.list.OnItemClickListener;
import app.list.SelectableViewHolder;
import app.list.TextViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ChecklistAdapter extends RecyclerView.Adapter {
    private SettingsMenu model;
    private OnItemClickListener listener;
    /**
     * A position, not an id; it starts at 1 and reload leaves it unchanged.
     */
    private int selected = 1;
    private Context context;
    private final int iconColor;

    public ChecklistAdapter(Context context, boolean debugEnabled) {
        this.context = context;
        this.model = new SettingsMenu(context, false, debugEnabled);
        this.iconColor = ContextCompat.getColor(context, ColorRes.color3);
    }

    private boolean isSelected(int position) {
        return this.selected == position;
    }

    public int getSelected() {
        return this.selected;
    }

    public void reload() {
        // Reuses the debug flag from the current model, then redraws every row.
        this.model = new SettingsMenu(this.context, false, this.model.isDebugEnabled());
        this.notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public void setSelected(int position) {
        // The old position is kept before it's overwritten so both old and new are redrawn.
        int previous = this.selected;
        this.selected = position;
        // When position equals the previous value, the same row is just redrawn twice.
        this.notifyItemChanged(this.selected);
        this.notifyItemChanged(previous);
    }

    @Override
    public int getItemCount() {
        return this.model.getCount();
    }

    @Override
    public long getItemId(int position) {
        return this.model.getItem(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The level doubles as the view type, so an entry with a level other than 0 or 1 makes
        // onCreateViewHolder throw.
        return this.model.getItem(position).getLevel();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Plain text rows ignore selection; only SelectableViewHolder gets the isSelected flag.
        if (holder instanceof SelectableViewHolder) {
            ((SelectableViewHolder)holder).bind(this.model.getItem(position), this.isSelected(position));
        } else if (holder instanceof TextViewHolder) {
            ((TextViewHolder)holder).bind(this.model.getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view;
        // Example: level 1 inflates layout15 into a SelectableViewHolder. The listener is captured
        // at creation, so rows created before setListener keep the old listener.
        if (viewType != 0) {
            if (viewType != 1) {
                throw new IllegalArgumentException("Unknown viewType " + viewType);
            }
            view = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout15, parent, false);
            return new SelectableViewHolder(view, this.listener, this.iconColor);
        }
        view = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout16, parent, false);
        return new TextViewHolder(view);
    }

    public int positionOf(int sectionId) {
        return this.model.indexOfId(sectionId);
    }

    public SettingsMenu getModel() {
        return this.model;
    }

    /**
     * Scans forward from position and returns the first nonzero ID, or 0 when none is left,
     * including when position is already past the end.
     */
    public long findNonZeroFrom(int position) {
        // Example: ids 0, 0, 7 from position 0 skip the first two rows and return 7.
        while (position < this.model.getCount()) {
            long id = this.getItemId(position);
            if (id != 0L) {
                return id;
            }
            ++position;
        }
        return 0L;
    }
}
