/*
 * Key-value row that adds an info text which can be shown or hidden. Binding fills the base row,
 * then sets the info text's visibility and the indicator icon from the entry's collapsed flag. A
 * click on the row animates the text open or shut, swaps the icon and flips the flag stored on the
 * entry, so a rebind shows the last state.
 */
package dorvolia.view;

import app.dorvolia.settings.DrawableRes;
import app.dorvolia.settings.ViewIdRes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pixplicity.devchecklib.ExtendedEntry;

import app.widget.OnSwitchListener;

import app.helpers.ViewAnimator;

public class ExpandableEntryHolder extends KeyValueEntryHolder {
    private final TextView infoView;
    private final ImageView iconView;
    private final ViewGroup container;

    public ExpandableEntryHolder(OnSwitchListener callback, ViewGroup container) {
        super(callback, container);
        infoView = container.findViewById(ViewIdRes.additionalInfo);
        iconView = container.findViewById(ViewIdRes.expandIcon);
        this.container = container;
    }

    public void bindExpandable(final ExtendedEntry extendedEntry) {
        super.bind(extendedEntry);
        infoView.setText(extendedEntry.getAdditionalInfo());
        infoView.setVisibility(
                extendedEntry.isCollapsed() ?
                        View.GONE : View.VISIBLE
        );
        // Without additional data the icon is hidden, yet the click listener below is still set.
        if (extendedEntry.hasAdditionalData()) {
            iconView.setImageResource(extendedEntry.isCollapsed() ?
                    DrawableRes.collapsedIndicator :
                    DrawableRes.expandedIndicator
            );
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // Each bind sets a new listener in place of the last one, so a recycled row acts on the
        // entry it now shows.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry without additional data always takes the collapse branch, though its
                // flag still flips on each click.
                if (!extendedEntry.isCollapsed() ||
                        !extendedEntry.hasAdditionalData()) {
                    ViewAnimator.collapse(infoView);
                    iconView.setImageResource(DrawableRes.collapsedIndicator);
                } else {
                    ViewAnimator.expand(infoView);
                    iconView.setImageResource(DrawableRes.expandedIndicator);
                }
                // Flipped after the branch, so the test above reads the state from before this
                // click.
                extendedEntry.setCollapsed(!extendedEntry.isCollapsed());
            }
        });
    }
}
