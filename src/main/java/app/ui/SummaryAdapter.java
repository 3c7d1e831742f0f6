/*
 * A RecyclerView with a header row at position 0 and one row per SummaryItem after it. The header
 * is a SimpleEntryHolder bound to a SectionItem made from headerTitleRes. Each item row shows a
 * title, two string resources and an icon, plus a spacer bar. The bar's layout weight comes from
 * the item, or is fixed at 100 when the item has a subtitle. A long press copies the row text and
 * reports the item index, which is the position minus one.
 */
package app.ui;

import app.dorvolia.settings.ColorRes;
import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.SectionItem;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.helpers.ClipboardUtil;
import app.widget.OnSwitchListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import dorvolia.view.SimpleEntryHolder;

import java.util.List;

public class SummaryAdapter extends RecyclerView.Adapter {
    private final List items;
    private final OnSwitchListener listener;
    private final int headerTitleRes;

    public SummaryAdapter(List list, OnSwitchListener onSwitchListener, int headerTitleRes) {
        this.items = list;
        this.listener = onSwitchListener;
        this.headerTitleRes = headerTitleRes;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows it.
        return this.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items are read at position - 1 because the header takes position 0.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder)holder).bind((SummaryItem)this.items.get(position - 1));
        } else if (holder instanceof SimpleEntryHolder) {
            ((SimpleEntryHolder)holder).bind(new SectionItem(this.headerTitleRes));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != 0) {
            viewGroup = (ViewGroup)LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.layout20, viewGroup, false);
            return new ItemViewHolder(this.listener, viewGroup);
        }
        viewGroup = (ViewGroup)LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.layout13, viewGroup, false);
        // View type 0 is the header, bound in onBindViewHolder to headerTitleRes.
        return new SimpleEntryHolder(viewGroup);
    }

    /**
     * An item is in subtitle mode when subtitle is non-null and in weight mode otherwise; bind
     * picks the mode from subtitle alone.
     */
    public static class SummaryItem {
        String subtitle = null;
        String title;
        int titleRes;
        int summaryRes;
        int iconRes;
        float weight;

        public SummaryItem(int title, int titleRes, int summaryRes, int iconRes, float weight) {
            // An int title becomes its decimal text, for example 42 becomes "42".
            this(String.valueOf(title), titleRes, summaryRes, iconRes, weight);
        }

        public SummaryItem(int title, int titleRes, int summaryRes, int iconRes, String subtitle) {
            // Weight is set to -1 here; if subtitle is null, bind still takes the weight branch
            // and uses that -1.
            this(title, titleRes, summaryRes, iconRes, -1.0f);
            this.subtitle = subtitle;
        }

        public SummaryItem(String title, int titleRes, int summaryRes, int iconRes, float weight) {
            this.title = title;
            this.titleRes = titleRes;
            this.summaryRes = summaryRes;
            this.iconRes = iconRes;
            this.weight = weight;
        }
    }

    static class ItemViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnLongClickListener {
        TextView nameView;
        TextView valueView;
        TextView unitView;
        ImageView iconView;
        View spacer;
        TextView weightView;
        private final OnSwitchListener listener;

        ItemViewHolder(OnSwitchListener onSwitchListener, ViewGroup viewGroup) {
            super(viewGroup);
            this.listener = onSwitchListener;
            this.nameView = viewGroup.findViewById(ViewIdRes.viewId71);
            this.valueView = viewGroup.findViewById(ViewIdRes.viewId73);
            this.unitView = viewGroup.findViewById(ViewIdRes.viewId41);
            this.iconView = viewGroup.findViewById(ViewIdRes.viewId70);
            this.spacer = viewGroup.findViewById(ViewIdRes.viewId77);
            this.weightView = viewGroup.findViewById(ViewIdRes.viewId47);
            viewGroup.setOnLongClickListener(this);
        }

        public void bind(SummaryItem summaryItem) {
            // setText(int) takes a string resource ID, so titleRes and summaryRes must be resource
            // IDs, not numbers to print.
            this.valueView.setText(summaryItem.titleRes);
            // String.valueOf turns a null title into the text "null" and does not throw.
            this.nameView.setText(String.valueOf(summaryItem.title));
            this.unitView.setText(summaryItem.summaryRes);
            this.iconView.setImageResource(summaryItem.iconRes);
            // The cast requires the spacer's layout params to be LinearLayout params, or a
            // ClassCastException is thrown.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.spacer.getLayoutParams();
            if (summaryItem.subtitle != null) {
                // Subtitle rows get weight 100 and color6; weighted rows get their own weight and
                // color7.
                layoutParams.weight = 100.0f;
                this.spacer.setLayoutParams(layoutParams);
                this.weightView.setText(summaryItem.subtitle);
                this.spacer.setBackgroundColor(ContextCompat.getColor(this.spacer.getContext(), ColorRes.color6));
            } else {
                layoutParams.weight = summaryItem.weight;
                this.spacer.setLayoutParams(layoutParams);
                // Example: weight 25 sets the spacer weight to 25 and formats string58 with 25.0,
                // so that resource needs a float format argument.
                this.weightView.setText(this.weightView.getResources().getString(StringRes.string58, new Object[]{Float.valueOf(summaryItem.weight)}));
                this.spacer.setBackgroundColor(ContextCompat.getColor(this.spacer.getContext(), ColorRes.color7));
            }
        }

        public boolean onLongClick(View view) {
            // Joins name, unit and value with single spaces, in that order, which is not the order
            // bind fills them.
            String text = this.nameView.getText().toString() + " " + this.unitView.getText().toString() + " " + this.valueView.getText().toString();
            Context context = view.getContext();
            ClipboardUtil.copyToClipboard(context, context.getString(StringRes.string37), text);
            if (this.listener != null) {
                // The listener may be null here; one is subtracted so the index matches items and
                // not the adapter position.
                this.listener.onItemSelected(this.getAdapterPosition() - 1);
            }
            return true;
        }
    }

}
