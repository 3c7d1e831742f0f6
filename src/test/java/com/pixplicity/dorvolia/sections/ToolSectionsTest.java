/*
 * Checks three drawer sections whose content is computed rather than read from device parts. They
 * are the API level list with its long-press copy, the Emboss seek bars that drive labels,
 * generated code and the rendered image, and the About colour swatches for each PorterDuff mode.
 * Each test resets the app's singletons and launches through Screens. Expected texts are built
 * from the same string resources the app formats, so changing a format does not break the tests.
 */
package com.pixplicity.dorvolia.sections;

import static com.pixplicity.dorvolia.sections.Screens.clipboard;
import static com.pixplicity.dorvolia.sections.Screens.drag;
import static com.pixplicity.dorvolia.sections.Screens.launch;
import static com.pixplicity.dorvolia.sections.Screens.open;
import static com.pixplicity.dorvolia.sections.Screens.shows;
import static com.pixplicity.dorvolia.sections.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devinfo.AboutFragment;
import app.devinfo.EmbossFragment;
import app.devinfo.PowerLevelFragment;
import app.dorvolia.settings.ColorRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.widget.DividerItemDecoration;

/** API levels, Emboss and About colours, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ToolSectionsTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void apiLevelsListEachLevelAndCopyALongPressedRow() {
        MainActivity activity = launch();
        // Section 15 shows PowerLevelFragment.
        View view = open(activity, 15, PowerLevelFragment.class).getView();
        RecyclerView list = view.findViewById(ViewIdRes.recyclerView);
        // Thirty rows in all; row 0 holds the powerLevel25 text rather than a level.
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals(activity.getString(StringRes.powerLevel25), text(list.getChildAt(0), ViewIdRes.label));

        // The fourth row is API 33; its number, version, name and share are checked, the share
        // both as text and as layout weight.
        View row = list.getChildAt(3);
        assertEquals("33", text(row, ViewIdRes.viewId71));
        assertEquals("Android 13", text(row, ViewIdRes.viewId73));
        assertEquals("Tiramisu", text(row, ViewIdRes.viewId41));
        assertEquals("22.4%", text(row, ViewIdRes.viewId47));
        // The bar's layout weight equals the share in percent, 22.4, and is compared exactly.
        assertEquals(22.4f, ((LinearLayout.LayoutParams) row.findViewById(ViewIdRes.viewId77).getLayoutParams()).weight, 0f);
        assertTrue(((ImageView) row.findViewById(ViewIdRes.viewId70)).getDrawable() != null);

        // A long press copies number, name and version in that order, then shows a confirmation.
        row.performLongClick();
        assertEquals("33 Tiramisu Android 13", clipboard());
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(StringRes.greatChoice)));
    }

    @Test
    public void embossSeekBarsDriveLabelsCodeAndImageAndACodeTapCopies() {
        MainActivity activity = launch();
        // Section 17 shows EmbossFragment.
        View view = open(activity, 17, EmbossFragment.class).getView();
        ImageView image = view.findViewById(ViewIdRes.emboss_image);
        // The bitmap is kept so the test can show later that moving the bars renders a new one.
        Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] seeks = {ViewIdRes.seek_light_x, ViewIdRes.seek_light_y, ViewIdRes.seek_light_z,
                ViewIdRes.seek_ambient, ViewIdRes.seek_specular, ViewIdRes.seek_radius};
        float[] values = new float[seeks.length];
        // Each bar's value is computed from its progress; for example, progress 95 gives x = 95 /
        // 50 − 1 = 0.9 and z = 0.95, and 7 on a tenths bar gives 0.7.
        for (int i = 0; i < seeks.length; i++) {
            SeekBar seek = view.findViewById(seeks[i]);
            int start = seek.getProgress();
            // Dragging to 90% of the width must raise progress from wherever it started.
            drag(seek, 0.9f);
            assertTrue(seek.getProgress() > start);
            // x and y run from -1 to 1, z from 0 to 1, the others are tenths
            values[i] = i < 2 ? seek.getProgress() / 50f - 1 : i == 2 ? seek.getProgress() / 100f : seek.getProgress() / 10f;
        }
        int[] labels = {ViewIdRes.label_light_x, ViewIdRes.label_light_y, ViewIdRes.label_light_z,
                ViewIdRes.label_ambient, ViewIdRes.label_specular, ViewIdRes.label_radius};
        int[] formats = {StringRes.emboss_light_x, StringRes.emboss_light_y, StringRes.emboss_light_z,
                StringRes.emboss_ambient, StringRes.emboss_specular, StringRes.emboss_radius};
        for (int i = 0; i < labels.length; i++) {
            // Each label formats its own value through its string resource.
            assertEquals(activity.getString(formats[i], values[i]), text(view, labels[i]));
        }
        // Both code snippets take all six values, in seek-bar order, as format arguments.
        Object[] args = {values[0], values[1], values[2], values[3], values[4], values[5]};
        assertEquals(activity.getString(StringRes.emboss_code_first, args), text(view, ViewIdRes.code_first));
        assertEquals(activity.getString(StringRes.emboss_code_second, args), text(view, ViewIdRes.code_second));
        // assertNotSame checks identity only: the image must hold a new Bitmap object, whatever
        // its pixels.
        assertNotSame(before, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // Tapping the second code block copies its exact text and shows the copied confirmation.
        view.findViewById(ViewIdRes.code_second).performClick();
        assertEquals(text(view, ViewIdRes.code_second), clipboard());
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(StringRes.copied_to_clipboard)));
    }

    @Test
    public void aboutColoursShowEveryPorterDuffModeAtFourAlphas() {
        MainActivity activity = launch();
        // Section 18 shows AboutFragment.
        View view = open(activity, 18, AboutFragment.class).getView();
        RecyclerView list = view.findViewById(ViewIdRes.recyclerView);
        // There is one row per PorterDuff mode plus the swatch row at position 0.
        assertEquals(PorterDuff.Mode.values().length + 1, list.getAdapter().getItemCount());
        assertTrue(list.getItemDecorationAt(0) instanceof DividerItemDecoration);

        int color = ContextCompat.getColor(activity, ColorRes.color1);
        View swatch = list.getChildAt(0);
        // The swatch shows color1 made opaque, under DST and under SRC; for example, 0x80336699 |
        // 0xFF000000 gives 0xFF336699.
        assertEquals(new PorterDuffColorFilter(color | 0xFF000000, PorterDuff.Mode.DST),
                ((ImageView) swatch.findViewById(ViewIdRes.viewId62)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(color | 0xFF000000, PorterDuff.Mode.SRC),
                ((ImageView) swatch.findViewById(ViewIdRes.viewId64)).getColorFilter());
        // PorterDuff.Mode starts with CLEAR, SRC, DST, SRC_OVER, DST_OVER and SRC_IN, so SRC_IN at
        // ordinal 5 lands on row 6 after the swatch row.
        View row = list.getChildAt(6);
        assertEquals("SRC_IN", text(row, ViewIdRes.viewId63));
        int[] images = {ViewIdRes.viewId62, ViewIdRes.viewId64, ViewIdRes.viewId66, ViewIdRes.viewId68};
        int[] alphas = {255, 192, 128, 64};
        for (int i = 0; i < images.length; i++) {
            // The four images keep color1's RGB with alpha 255, 192, 128 and 64; the third, at
            // 128, is half transparent.
            int expected = Color.argb(alphas[i], Color.red(color), Color.green(color), Color.blue(color));
            assertEquals(new PorterDuffColorFilter(expected, PorterDuff.Mode.SRC_IN),
                    ((ImageView) row.findViewById(images[i])).getColorFilter());
        }
    }
}
