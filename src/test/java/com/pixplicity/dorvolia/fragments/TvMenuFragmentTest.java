/*
 * On a w1280dp-h800dp screen, adds a TvMenuFragment to MainActivity and checks its menu. It checks
 * where the debug item sits, that picking it puts an InfoFragment in the container, and that the
 * menu data is rebuilt on ToggleFlag.Disabled only while the activity is started.
 */
package com.pixplicity.dorvolia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.devinfo.SectionFragment;
import app.dorvolia.settings.SettingsMenu;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import ui.text.ToggleFlag;

/** A TV-sized screen: MainActivity, the menu's host, shows every chosen item on its own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class TvMenuFragmentTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void listsDebugEntriesReportsTheChosenItemAndListensOnlyWhileStarted() {
        // The controller is kept so the activity can be paused and stopped at the end of the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TvMenuFragment menu = new TvMenuFragment();
        // commitNow attaches the fragment synchronously, so its view and menu data exist on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, menu).commitNow();
        ShadowLooper.idleMainLooper();

        SettingsMenu data = menu.getMenuData();
        // The debug item, id 14, must be the last entry, with the debug title just above it.
        int debug = data.indexOfId(14);
        assertEquals(data.getCount() - 1, debug);
        assertEquals(activity.getString(StringRes.title_debug), data.getItem(debug - 1).getText());
        assertTrue(SectionFragment.createInstance(14) instanceof InfoFragment);
        RecyclerView list = menu.getView().findViewById(ViewIdRes.navigation_list);
        // Every menu entry, titles included, is one row in the list.
        assertEquals(data.getCount(), list.getAdapter().getItemCount());
        list.scrollToPosition(debug);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(debug).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The click records its position as the adapter's selection.
        assertEquals(debug, menu.getAdapter().getSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIdRes.container)
                instanceof InfoFragment);

        ((DevApplication) activity.getApplication()).getEventBus().post(new ToggleFlag.Disabled(true));
        // While the activity is started, a Disabled event replaces the menu data with a new
        // object.
        assertNotSame(data, menu.getMenuData());
        controller.pause().stop();
        data = menu.getMenuData();
        ((DevApplication) activity.getApplication()).getEventBus().post(new ToggleFlag.Disabled(true));
        // After pause and stop the same event leaves the menu data untouched, so the fragment is
        // no longer listening.
        assertSame(data, menu.getMenuData());
    }
}
