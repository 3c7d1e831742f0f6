/*
 * Row that shows a section item's label and, when it has one, its description, both looked up as
 * string resources through the views' context.
 */
package dorvolia.view;

import app.dorvolia.settings.SectionItem;
import app.dorvolia.settings.ViewIdRes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleEntryHolder extends RecyclerView.ViewHolder {
    private TextView labelView, detailView;
    public SimpleEntryHolder(ViewGroup container) {
        super(container);
        labelView = container.findViewById(ViewIdRes.label);
        detailView = container.findViewById(ViewIdRes.description);
    }

    public void bind(SectionItem sectionItem) {
        // getString throws if the id is not a string resource.
        labelView.setText(labelView.getContext().getString(sectionItem.getLabelRes()));
        // A descriptionRes of 0 means no description. The view is shown again on the next bind
        // because holders are recycled.
        if(sectionItem.getDescriptionRes()==0)
            detailView.setVisibility(View.GONE);
        else {
            detailView.setVisibility(View.VISIBLE);
            // Uses the label view's context; both views come from the same container.
            detailView.setText(labelView.getContext().getString(sectionItem.getDescriptionRes()));
        }
    }
}
