/*
 * Shows only a ListItem's text in a row's label view, which it looks up once.
 */
package app.list;

import app.dorvolia.settings.ViewIdRes;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextViewHolder extends RecyclerView.ViewHolder {

    private TextView label;

    public TextViewHolder(ViewGroup itemView) {
        super(itemView);
        // The same view id as the title in SelectableViewHolder.
        label = itemView.findViewById(ViewIdRes.viewId63);
    }

    public void bind(ListItem item) {
        label.setText(item.getText());
    }

}
