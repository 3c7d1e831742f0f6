/*
 * Shared steps for the section tests. launch builds MainActivity past its consent prompt, and open
 * selects a section through the navigation drawer. The readers pull texts, clipboard contents and
 * GraphView fields out of the shown views. Every helper runs on the test thread and advances
 * Robolectric's paused main looper itself, so callers see the results of posted work. Only await
 * also waits in real time, for work on background threads.
 */
package com.pixplicity.dorvolia.sections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.fragments.NavigationDrawerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.devinfo.SectionPagerFragment;
import app.dorvolia.settings.ViewIdRes;

/** Launching the app and reading its screens, for the section tests. */
final class Screens {

    private Screens() {
    }

    /** Launches MainActivity with the consent question already answered (denied). */
    static MainActivity launch() {
        // The preference is written before the activity is built, so the activity finds the answer
        // already stored when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("asked_user", 2).commit();
        // setup() takes the activity through create, start, post-create, resume and visible;
        // idling afterwards runs the work it posted while starting.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Selects the section in the drawer and returns the fragment shown for it. */
    static <T extends Fragment> T open(MainActivity activity, int sectionId, Class<T> type) {
        NavigationDrawerFragment drawer = activity.getNavigationDrawer();
        // The drawer selects by position, so the section id is first turned into its position in
        // the menu data.
        drawer.selectItem(drawer.getMenuData().indexOfId(sectionId));
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(ViewIdRes.container);
        // Sections with tabs put a pager fragment in the container; the page whose menu is visible
        // is the current page, and the last such page in the list wins.
        if (shown instanceof SectionPagerFragment) {
            for (Fragment page : shown.getChildFragmentManager().getFragments()) {
                if (page.isMenuVisible()) {
                    shown = page;
                }
            }
        }
        // A mismatched type throws ClassCastException here, which fails the test at the open call.
        return type.cast(shown);
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due in that time,
        // including tasks posted while it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds of real time; each round runs the main
        // looper's due tasks so results posted from background threads are delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more, so a condition that never holds fails as an
        // assertion instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the main looper settle; then whether a shown TextView under root holds the text. */
    static boolean shows(View root, String text) {
        ShadowLooper.idleMainLooper();
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard makes this throw, which fails the caller's test.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The value that the section's GraphView plotted last. */
    static float graphValue(View root) {
        // Reads the view's lastValue field by reflection, so renaming that field breaks every
        // graph-value assertion.
        return ReflectionHelpers.getField(root.findViewById(ViewIdRes.graphView), "lastValue");
    }

    /** Whether the section's GraphView draws this drawable as its icon. */
    static boolean graphIcon(View root, int drawableRes) {
        Bitmap icon = ReflectionHelpers.getField(root.findViewById(ViewIdRes.graphView), "backgroundImage");
        // sameAs compares size, config and pixels, so only a pixel-equal bitmap counts as the same
        // icon; no icon at all gives false.
        return icon != null && icon.sameAs(BitmapFactory.decodeResource(root.getResources(), drawableRes));
    }

    /** Drags the view's thumb from the middle to the given share of its width and lets go. */
    static void drag(View view, float toShare) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // All three events share one timestamp: the thumb is pressed at the middle, moved to
        // toShare of the width and released there; for example, 0.9 on a 200 px wide bar ends at x
        // = 180.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, view.getWidth() * toShare, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, view.getWidth() * toShare, y, 0));
        // Idling lets the app's posted reactions to the drag run before the caller reads the
        // result.
        ShadowLooper.idleMainLooper();
    }
}
