/*
 * Binds a ListItem's text and icon into a clickable row and shows the selected state through the
 * view's selected flag and the icon tint. Clicks on the row go to the listener together with the
 * holder's current adapter position.
 */
package app.list;

import app.dorvolia.settings.ViewIdRes;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SelectableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView titleView;
    private ImageView iconView;
    private ViewGroup itemView;

    private OnItemClickListener listener;
    private final int unselectedColor;

    public SelectableViewHolder(ViewGroup itemView, OnItemClickListener listener, int unselectedColor) {
        super(itemView);
        this.itemView = itemView;
        // The title and icon are looked up once here, so bind only sets values.
        this.titleView = itemView.findViewById(ViewIdRes.viewId63);
        this.iconView = itemView.findViewById(ViewIdRes.viewId60);
        this.listener = listener;
        this.unselectedColor = unselectedColor;
        // The whole row, not just the title or icon, receives clicks.
        itemView.setOnClickListener(this);
    }

    public void bind(ListItem item, boolean selected) {
        // Setting the selected flag on both the row and the icon lets state-dependent backgrounds
        // and drawables switch.
        itemView.setSelected(selected);
        titleView.setText(item.getText());
        iconView.setImageResource(item.imageRes);
        iconView.setSelected(selected);
        // Selected icons are tinted white, and others use the colour given to the constructor.
        iconView.setColorFilter(selected ? Color.WHITE : unselectedColor);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position can be RecyclerView.NO_POSITION (-1) when the holder has no known
            // position, and it is passed on unchanged. With no listener, clicks are ignored.
            listener.onItemClick(v, getAdapterPosition());
        }
    }

}
