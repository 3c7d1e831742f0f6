/*
 * A RecyclerView that shows the PorterDuff blend modes on one image. Row 0 is a swatch pair, and
 * each later row applies one PorterDuff.Mode to four copies of the image. Those four copies use
 * color1 at four alpha levels. The tinted colors are computed once in the constructor and shared
 * by every row. Each holder sets the same image resource on its views once, when it is created,
 * and binding only changes the color filters and the label.
 */
package app.ui;

import app.dorvolia.settings.ColorRes;
import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.MenuRes;
import app.dorvolia.settings.ViewIdRes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ColorAdapter extends RecyclerView.Adapter {
    /**
     * Fully opaque down to quarter alpha; its length fixes how many colors are built and how many
     * image views a ModeHolder holds.
     */
    private static final int[] ALPHA_LEVELS = new int[]{255, 192, 128, 64};
    private final int[] colors = new int[ALPHA_LEVELS.length];
    private final int swatchRes;

    public ColorAdapter(Context context) {
        this.swatchRes = MenuRes.menu7;
        int color = ContextCompat.getColor(context, ColorRes.color1);
        for (int i = 0; i < ALPHA_LEVELS.length; ++i) {
            // Keeps color1's RGB and replaces only its alpha; for example, ALPHA_LEVELS[2] gives
            // the same hue at alpha 128.
            this.colors[i] = Color.argb(ALPHA_LEVELS[i], Color.red(color), Color.green(color), Color.blue(color));
        }
    }

    @Override
    public int getItemCount() {
        // One row per PorterDuff.Mode value, plus the swatch row at position 0.
        return PorterDuff.Mode.values().length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SwatchHolder) {
            ((SwatchHolder)holder).setColor(this.colors[0]);
        } else if (holder instanceof ModeHolder) {
            // Subtracts one for the swatch row, so position 1 shows values()[0].
            PorterDuff.Mode mode = PorterDuff.Mode.values()[position - 1];
            ((ModeHolder)holder).bind(this.colors, mode);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != 0) {
            // Nonzero view types get the mode row layout; view type 0 gets the swatch layout
            // below.
            viewGroup = (ViewGroup)LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.layout18, viewGroup, false);
            return new ModeHolder(viewGroup, this.swatchRes);
        }
        viewGroup = (ViewGroup)LayoutInflater.from(viewGroup.getContext()).inflate(LayoutRes.layout19, viewGroup, false);
        return new SwatchHolder(viewGroup, this.swatchRes);
    }

    private static class ModeHolder
    extends RecyclerView.ViewHolder {
        private final ImageView[] imageViews = new ImageView[ALPHA_LEVELS.length];
        private final TextView label;

        ModeHolder(ViewGroup viewGroup, int imageRes) {
            super(viewGroup);
            // The four ids follow the order of ALPHA_LEVELS, so imageViews[i] is tinted with
            // colors[i].
            this.imageViews[0] = viewGroup.findViewById(ViewIdRes.viewId62);
            this.imageViews[1] = viewGroup.findViewById(ViewIdRes.viewId64);
            this.imageViews[2] = viewGroup.findViewById(ViewIdRes.viewId66);
            this.imageViews[3] = viewGroup.findViewById(ViewIdRes.viewId68);
            this.label = viewGroup.findViewById(ViewIdRes.viewId63);
            for (ImageView imageView : this.imageViews) {
                imageView.setImageResource(imageRes);
            }
        }

        public void bind(int[] colors, PorterDuff.Mode mode) {
            this.imageViews[0].setVisibility(View.VISIBLE);
            this.imageViews[1].setVisibility(View.VISIBLE);
            // Iterates over colors.length, which must not exceed the four image views held here.
            for (int i = 0; i < colors.length; ++i) {
                this.imageViews[i].setColorFilter(colors[i], mode);
            }
            this.label.setText(mode.name());
        }
    }

    private static class SwatchHolder
    extends RecyclerView.ViewHolder {
        private final ImageView[] imageViews = new ImageView[2];

        SwatchHolder(ViewGroup viewGroup, int imageRes) {
            super(viewGroup);
            this.imageViews[0] = viewGroup.findViewById(ViewIdRes.viewId62);
            this.imageViews[1] = viewGroup.findViewById(ViewIdRes.viewId64);
            for (ImageView imageView : this.imageViews) {
                imageView.setImageResource(imageRes);
            }
        }

        public void setColor(int color) {
            // DST keeps the image and ignores the color, while SRC replaces it with the color, so
            // the pair shows the plain image next to a solid swatch.
            this.imageViews[0].setColorFilter(color, PorterDuff.Mode.DST);
            this.imageViews[1].setColorFilter(color, PorterDuff.Mode.SRC);
        }
    }

}
