/*
 * Renders an emboss preview of a drawable resource from six float parameters: light x, y and z,
 * ambient, specular and blur radius. Seek bars edit the parameters, and two text views show them
 * as code. Every progress change writes its field, refreshes its label and refreshes both code
 * texts. The bitmap itself is rebuilt only when the user releases a bar, through updateImage and
 * the shared paint. Tapping either code view copies its text to the clipboard, and the fragment is
 * registered on the application event bus from onStart to onStop.
 */
package app.devinfo;

import app.dorvolia.settings.ColorRes;
import app.dorvolia.settings.DrawableRes;
import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.helpers.ClipboardUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.pixplicity.dorvolia.DevApplication;

/**
 * Previews an {@link EmbossMaskFilter} on a bitmap, with seek bars for the light
 * direction, ambient, specular and blur radius, and shows the matching code.
 */
public class EmbossFragment extends SectionFragment {

    private ImageView imageView;
    /**
     * One paint is reused for every render. createEmbossedBitmap replaces its mask filter on each
     * call, while its colour is set once in onCreateView.
     */
    private Paint paint = new Paint();
    private Bitmap source;

    /**
     * Defaults are seeded into the seek bars as progress = value × 10, so ambient 0.1 becomes
     * progress 1, specular 0.8 becomes 8 and radius 10 becomes 100.
     */
    float ambient = 0.1f;
    float specular = 0.8f;
    float radius = 10f;

    TextView firstCodeView;
    private TextView secondCodeView;
    private SeekBar lightXSeek;
    private SeekBar lightYSeek;
    private SeekBar lightZSeek;
    private TextView lightYValue;
    private TextView lightXValue;
    private TextView lightZValue;
    TextView ambientLabel;
    TextView specularLabel;
    TextView radiusLabel;
    /**
     * The light components start at 0.5. The light listener recomputes them from progress, but
     * only for user-driven changes.
     */
    private float lightX = 0.5f;
    private float lightY = 0.5f;
    private float lightZ = 0.5f;

    /**
     * Allocates an RGB_565 bitmap of the source's size and takes the source's alpha channel as a
     * mask. It draws that mask with the paint, whose EmbossMaskFilter is built from the current
     * fields, so only the source's shape contributes and the colour comes from the paint.
     */
    private Bitmap createEmbossedBitmap(Bitmap src) {
        Bitmap embossed = Bitmap.createBitmap(src.getWidth(), src
                .getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(embossed);
        Bitmap alpha = src.extractAlpha();
        float[] lightSource = new float[]{lightX, lightY, lightZ};
        EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(lightSource, ambient,
                specular, radius);
        paint.setMaskFilter(embossMaskFilter);
        canvas.drawBitmap(alpha, 0, 0, paint);
        return embossed;
    }

    /**
     * Builds a fresh bitmap from source on each call. Both listener kinds call it from
     * onStopTrackingTouch, so dragging a bar does not re-render on every step.
     */
    private void updateImage() {
        imageView.setImageBitmap(createEmbossedBitmap(source));
    }

    @Override
    protected String getScreenName() {
        return getString(StringRes.title_emboss);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_emboss, container, false);

        // The colour must be set before the first render just below, or the initial preview would
        // use the paint's default colour.
        paint.setColor(ContextCompat.getColor(getActivity(), ColorRes.emboss_paint));

        imageView = view.findViewById(ViewIdRes.emboss_image);
        source = BitmapFactory.decodeResource(getResources(), DrawableRes.emboss_source);
        imageView.setImageBitmap(createEmbossedBitmap(source));
        lightXSeek = view.findViewById(ViewIdRes.seek_light_x);
        lightYSeek = view.findViewById(ViewIdRes.seek_light_y);
        lightZSeek = view.findViewById(ViewIdRes.seek_light_z);
        firstCodeView = view.findViewById(ViewIdRes.code_first);
        secondCodeView = view.findViewById(ViewIdRes.code_second);

        // A final copy of the inflated view is captured for the anonymous click listeners, whose
        // own parameter shadows the name view.
        final View root = view;
        firstCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies exactly the text currently shown, as formatted by the last
                // updateCodeViews call.
                ClipboardUtil.copyToClipboard(getActivity(), getString(StringRes.clipboard_label), firstCodeView.getText().toString());
                Snackbar.make(root, getString(StringRes.copied_to_clipboard), Snackbar.LENGTH_SHORT).show();
            }
        });
        secondCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardUtil.copyToClipboard(getActivity(), getString(StringRes.clipboard_label), secondCodeView.getText().toString());
                Snackbar.make(root, getString(StringRes.copied_to_clipboard), Snackbar.LENGTH_SHORT).show();
            }
        });

        SeekBar ambientSeek = view.findViewById(ViewIdRes.seek_ambient);
        SeekBar specularSeek = view.findViewById(ViewIdRes.seek_specular);
        SeekBar radiusSeek = view.findViewById(ViewIdRes.seek_radius);

        ambientLabel = view.findViewById(ViewIdRes.label_ambient);
        specularLabel = view.findViewById(ViewIdRes.label_specular);
        radiusLabel = view.findViewById(ViewIdRes.label_radius);

        lightXValue = view.findViewById(ViewIdRes.label_light_x);
        lightYValue = view.findViewById(ViewIdRes.label_light_y);
        lightZValue = view.findViewById(ViewIdRes.label_light_z);

        // Progress is set before any listener is attached, so no callback fires for these initial
        // values; the labels are therefore filled explicitly further down.
        ambientSeek.setProgress((int) (10f * this.ambient));
        specularSeek.setProgress((int) (10f * this.specular));
        radiusSeek.setProgress((int) (10f * this.radius));

        ambientSeek.setOnSeekBarChangeListener(new BaseSeekListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                // Progress maps to value / 10, so progress 5 gives ambient 0.5. The image is not
                // redrawn here, only when tracking stops.
                ambient = (progress / 10.0F);
                ambientLabel.setText(getString(StringRes.emboss_ambient, ambient));
                updateCodeViews();
            }

        });

        specularSeek.setOnSeekBarChangeListener(new BaseSeekListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                specular = (progress / 10.0F);
                specularLabel.setText(getString(StringRes.emboss_specular, specular));
                updateCodeViews();
            }

        });

        radiusSeek.setOnSeekBarChangeListener(new BaseSeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                radius = (progress / 10.0F);
                radiusLabel.setText(getString(StringRes.emboss_radius, radius));
                updateCodeViews();
            }
        });

        // One listener serves all three light bars and tells them apart by reference comparison.
        // Changes that are not from the user are ignored, so programmatic setProgress calls leave
        // the light unchanged.
        SeekBar.OnSeekBarChangeListener lightListener =
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            if (seekBar == lightXSeek) {
                                // Maps progress to progress / 50 − 1, so 0 gives −1, 50 gives 0
                                // and 75 gives 0.5. Y uses the same mapping.
                                lightX = progress / 50f - 1f;
                                lightXValue.setText(getString(StringRes.emboss_light_x, lightX));
                            } else if (seekBar == lightYSeek) {
                                lightY = progress / 50f - 1f;
                                lightYValue.setText(getString(StringRes.emboss_light_y, lightY));
                            } else if (seekBar == lightZSeek) {
                                // Z uses progress / 100 instead, so progress 50 gives 0.5 and the
                                // value never goes negative.
                                lightZ = progress / 100f;
                                lightZValue.setText(getString(StringRes.emboss_light_z, lightZ));
                            }
                            updateCodeViews();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Re-renders on release, matching BaseSeekListener for the scalar bars.
                        updateImage();
                    }
                };
        lightXSeek.setOnSeekBarChangeListener(lightListener);
        lightYSeek.setOnSeekBarChangeListener(lightListener);
        lightZSeek.setOnSeekBarChangeListener(lightListener);

        // These labels need an explicit first fill because the earlier setProgress calls ran
        // before the listeners existed.
        ambientLabel.setText(getString(StringRes.emboss_ambient, ambient));
        specularLabel.setText(getString(StringRes.emboss_specular, specular));
        radiusLabel.setText(getString(StringRes.emboss_radius, radius));

        lightXValue.setText(getString(StringRes.emboss_light_x, lightX));
        lightYValue.setText(getString(StringRes.emboss_light_y, lightY));
        lightZValue.setText(getString(StringRes.emboss_light_z, lightZ));

        // Fills both code views with the default values before the view is returned.
        updateCodeViews();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop.
        DevApplication app = (DevApplication) getActivity().getApplication();
        app.getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DevApplication app = (DevApplication) getActivity().getApplication();
        app.getEventBus().unregister(this);
    }

    /**
     * Both format strings receive the same six arguments positionally, in the order lightX,
     * lightY, lightZ, ambient, specular, radius. The string resources have to refer to them in
     * that order.
     */
    final void updateCodeViews() {
        // @formatter:off
        firstCodeView.setText(getString(StringRes.emboss_code_first, lightX, lightY, lightZ, ambient, specular, radius));
        secondCodeView.setText(getString(StringRes.emboss_code_second, lightX, lightY, lightZ, ambient, specular, radius));
        // @formatter:on
    }

    /**
     * Supplies an empty start-tracking handler and a re-render on release, so each scalar listener
     * only implements onProgressChanged. It is an inner class so it can reach updateImage.
     */
    abstract class BaseSeekListener implements
            SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            updateImage();
        }

    }

}
