/*
 * Runs a SearchBar through its load, expand and collapse animations inside a real MainActivity
 * window, checking the visible effects and the order of callbacks. Each phase starts an animation,
 * asserts the state while it is running, idles the main looper until it has finished, then asserts
 * the end state. All callbacks append to one events list, which is checked at the end.
 */
package com.google.android.material.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.R;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** SearchBarAnimationHelper drives a SearchBar's load, expand and collapse animations. */
@RunWith(RobolectricTestRunner.class)
public class SearchBarAnimationHelperTest {

    /**
     * Shared by all phases: load callbacks and end listeners append here in the order they fire.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.reset();
    }

    /**
     * Records only the end of an animation, under the given name, so the final list shows each
     * animation finishing exactly once.
     */
    private AnimatorListenerAdapter endListener(String name) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                events.add(name);
            }
        };
    }

    private static void idle() {
        // Advances the main looper by three seconds of posted work and animation frames, enough
        // for the animations here to end, as the assertions after each call rely on.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void loadExpandAndCollapseRunOnAMaterial3SearchBar() {
        // The app's window hosts views built under a Material3 theme.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SearchBar reads Material theme attributes when it is built, so it and its siblings are
        // created from this wrapper and not from the activity directly.
        ContextThemeWrapper context =
                new ContextThemeWrapper(activity, R.style.Theme_Material3_Light_NoActionBar);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        SearchBar searchBar = new SearchBar(context);
        ImageView centerView = new ImageView(context);
        searchBar.setCenterView(centerView);
        FrameLayout expandedView = new FrameLayout(context);
        // Fixed heights of 150 and 400 px give both views a real size once the window is laid out.
        root.addView(searchBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        root.addView(expandedView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.addContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Lets the window lay out before any animation starts.
        idle();

        SearchBarAnimationHelper helper = new SearchBarAnimationHelper();
        SearchBar.OnLoadAnimationCallback callback = new SearchBar.OnLoadAnimationCallback() {
            @Override
            public void onAnimationStart() {
                events.add("load start");
            }

            @Override
            public void onAnimationEnd() {
                events.add("load end");
            }
        };
        helper.addOnLoadAnimationCallback(callback);
        // Added twice, yet "load start" is recorded only once, the first removal succeeds and the
        // second fails, so a duplicate add is not stored twice.
        helper.addOnLoadAnimationCallback(callback);
        helper.startOnLoadAnimation(searchBar);
        // The text is fully transparent right after the start and has faded in to 1 by the end.
        assertEquals(0f, searchBar.getTextView().getAlpha(), 0f);
        idle();
        // The load animation leaves the center view GONE.
        assertEquals(View.GONE, centerView.getVisibility());
        assertEquals(1f, searchBar.getTextView().getAlpha(), 0f);
        assertTrue(helper.removeOnLoadAnimationCallback(callback));
        assertFalse(helper.removeOnLoadAnimationCallback(callback));

        helper.addExpandAnimationListener(endListener("expanded"));
        helper.startExpandAnimation(searchBar, expandedView, null, false);
        // isExpanding turns true as soon as the animation starts, before any frame has run.
        assertTrue(helper.isExpanding());
        idle();
        assertFalse(helper.isExpanding());
        // Once expanded, the search bar is hidden but keeps its layout space.
        assertEquals(View.INVISIBLE, searchBar.getVisibility());

        AnimatorListenerAdapter collapsed = endListener("collapsed");
        helper.addCollapseAnimationListener(collapsed);
        helper.startCollapseAnimation(searchBar, expandedView, null, false);
        assertTrue(helper.isCollapsing());
        idle();
        assertFalse(helper.isCollapsing());
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        // Returns true because this exact instance was added; the expand listener stays
        // registered.
        assertTrue(helper.removeCollapseAnimationListener(collapsed));
        // This order confirms that each phase ended before the next began and that no callback
        // fired twice.
        assertEquals(List.of("load start", "load end", "expanded", "collapsed"), events);
    }
}
