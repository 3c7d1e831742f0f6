/*
 * Row for a label and value pair. bind sets both texts and, when the entry has an icon, shows it
 * beside the value tinted by that value. A long press anywhere on the row copies "label: value" to
 * the clipboard and passes the row's adapter position to the callback.
 */
package dorvolia.view;

import app.dorvolia.settings.ColorRes;
import app.dorvolia.settings.ViewIdRes;
import app.dorvolia.settings.StringRes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.devchecklib.KeyValueEntry;

import app.widget.OnSwitchListener;

import app.helpers.ClipboardUtil;

public class KeyValueEntryHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{
    TextView labelView, valueView;
    private final OnSwitchListener callback;

    public KeyValueEntryHolder(OnSwitchListener callback, ViewGroup container){
        super(container);
        this.callback=callback;
        labelView = container.findViewById(ViewIdRes.label);
        valueView = container.findViewById(ViewIdRes.value);
        // The holder itself handles long presses for the whole row.
        container.setOnLongClickListener(this);
    }

    public void bind(KeyValueEntry keyValueEntry){
        // label is a string resource id, looked up here; value is shown as given.
        labelView.setText(labelView.getContext().getString(keyValueEntry.label));
        valueView.setText(keyValueEntry.value);
        if (keyValueEntry.hasImage()) {
            // Mutated, so the tint below stays with this row and not with every row of this icon.
            Drawable drawable = ContextCompat.getDrawable(valueView.getContext(), keyValueEntry.iconRes).mutate();
            int colorRes;
            // Exact, case-sensitive match: only "yes" and "no" get their own colours, any other
            // value such as "Yes" gets statusOther, and a null value would throw.
            switch (keyValueEntry.value) {
                case "yes":
                    colorRes = ColorRes.statusYes;
                    break;
                case "no":
                    colorRes = ColorRes.statusNo;
                    break;
                default:
                    colorRes = ColorRes.statusOther;
                    break;
            }
            int tintColor = ContextCompat.getColor(valueView.getContext(),colorRes);
            // setTint exists from API 21 on; older versions use an SRC_IN colour filter, which
            // paints the icon's shape in the same colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable.setTint(tintColor);
            } else {
                drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            }
            valueView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            // Clears an icon left over from an earlier bind of this recycled view.
            valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // For a label "Root" and value "no" the copied text is "Root: no".
        String clipboardText = labelView.getText().toString()+": "+valueView.getText().toString();
        Context context = labelView.getContext();
        ClipboardUtil.copyToClipboard(context,context.getString(StringRes.clipboardLabel),clipboardText);
        // getAdapterPosition can be NO_POSITION, -1, while the row is being removed.
        callback.onItemSelected(getAdapterPosition());
        // Returning true consumes the long press.
        return true;
    }

}
