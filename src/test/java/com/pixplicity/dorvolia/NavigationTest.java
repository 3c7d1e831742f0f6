/*
 * Checks how MainActivity chooses and shows sections: the drawer, the section pager, app
 * shortcuts, launch extras, recreation and a permission event that reloads the menu. Each test
 * starts the activity through launch, which builds it with an intent and settles it by running the
 * looper and drawing frames, since drawer and pager scrolls move only on draws. Taps go through
 * tapDrawerItem, which scrolls the row into view first, and results are read from the fragment in
 * the container, the action bar title and the drawer's selection. The extra frag takes a drawer
 * position, while frag_id, used by shortcuts, takes a section id.
 */
package com.pixplicity.dorvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.devinfo.MicFragment;
import app.devinfo.SectionPagerFragment;
import app.devinfo.SystemFragment;
import app.devinfo.WifiSignalFragment;
import app.dorvolia.settings.SettingsMenu;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.ui.CheckPagerAdapter;
import ui.text.ToggleFlag;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() {
        TestHost.reset();
        // No consent dialog.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("asked_user", 2).commit();
    }

    /**
     * Builds, starts and resumes the activity with the given intent, then settles it; the
     * controller is returned so a test can drive lifecycle steps or recreate it.
     */
    private static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        settle(controller.get());
        return controller;
    }

    private static MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    /**
     * Runs the main looper for a second, drawing frames: the host draws none itself, and the
     * drawer's and pager's scrolls move on draws.
     */
    private static void settle(MainActivity activity) {
        // Bitmap.createBitmap rejects a zero width or height, so this needs the decor view laid
        // out, which setup does.
        View decor = activity.getWindow().getDecorView();
        // Ten rounds of 100 ms give one second of looper time, each ended by a full draw of the
        // window.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                    Bitmap.Config.ARGB_8888)));
        }
    }

    private static Fragment shown(MainActivity activity) {
        // The container holds either a single section fragment or the pager that holds several.
        return activity.getSupportFragmentManager().findFragmentById(ViewIdRes.container);
    }

    private static String title(MainActivity activity) {
        // The title is the current child of the ViewAnimator set as the action bar's custom view.
        ViewAnimator switcher = (ViewAnimator) activity.getSupportActionBar().getCustomView();
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    private static boolean drawerLearned() {
        // Stored once the user first opens the drawer; false until then.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("navigation_drawer_learned", false);
    }

    private static int drawerSelection(MainActivity activity) {
        // A drawer position, not a section id, so tests compare it with indexOfId.
        return activity.getNavigationDrawer().getAdapter().getSelected();
    }

    /** Taps the drawer row of the section with that id. */
    private static void tapDrawerItem(MainActivity activity, int id) {
        RecyclerView list = activity.findViewById(ViewIdRes.navigation_list);
        int position = activity.getNavigationDrawer().getMenuData().indexOfId(id);
        // On the default screen rows off screen have no view holder, so the row is scrolled to and
        // settled before findViewHolderForAdapterPosition is called.
        list.scrollToPosition(position);
        settle(activity);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle(activity);
    }

    @Test
    public void drawerShowsChosenSectionSingleOrInPagerWithTitle() {
        MainActivity activity = launch();
        assertFalse(drawerLearned());
        // Launcher start: the device model (position 1) in the pager, under the shared title.
        assertTrue(shown(activity) instanceof SectionPagerFragment);
        assertEquals(activity.getString(StringRes.sectionsTitle), title(activity));
        Toolbar toolbar = activity.findViewById(ViewIdRes.toolbar);
        assertEquals(0f, toolbar.getElevation(), 0f);

        // The toolbar's toggle opens the drawer; the first opening is stored.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The drawer toggle is the toolbar's ImageButton child; clicking every such child
            // reaches it without knowing its index.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Lets the drawer's opening finish before isDrawerOpen is read.
        settle(activity);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.START));
        assertTrue(drawerLearned());

        // A checked (network) item: a single section under a raised toolbar; the drawer closes.
        tapDrawerItem(activity, 9);
        assertFalse(activity.getDrawerLayout().isDrawerOpen(Gravity.START));
        assertTrue(shown(activity) instanceof WifiSignalFragment);
        assertEquals(activity.getString(StringRes.wifi_screen_title), title(activity));
        assertEquals(2f, toolbar.getElevation(), 0f);

        // A main item: back to a pager at that section's page; a further one reuses the pager.
        tapDrawerItem(activity, 3);
        SectionPagerFragment pager = (SectionPagerFragment) shown(activity);
        ViewPager viewPager = pager.getView().findViewById(ViewIdRes.pager);
        CheckPagerAdapter adapter = (CheckPagerAdapter) viewPager.getAdapter();
        // getItemId maps the current page back to a section id, so 3 confirms the pager opened at
        // the tapped section's page.
        assertEquals(3, adapter.getItemId(viewPager.getCurrentItem()));
        assertEquals(activity.getString(StringRes.sectionsTitle), title(activity));
        assertEquals(0f, toolbar.getElevation(), 0f);
        tapDrawerItem(activity, 4);
        // assertSame shows the pager fragment was kept and only its page changed.
        assertSame(pager, shown(activity));
        assertEquals(4, adapter.getItemId(viewPager.getCurrentItem()));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void largeScreenShowsMainItemAlone() {
        MainActivity activity = launch();
        // At 800 by 1280 dp the start section shows as its own fragment, not in a pager, under
        // that section's title rather than the shared one.
        assertTrue(shown(activity) instanceof SystemFragment);
        assertEquals(activity.getString(StringRes.cpu_screenname), title(activity));
    }

    @Test
    public void swipingPagerMovesDrawerSelectionAndTabs() {
        MainActivity activity = launch();
        View root = shown(activity).getView();
        ViewPager viewPager = root.findViewById(ViewIdRes.pager);
        CheckPagerAdapter adapter = (CheckPagerAdapter) viewPager.getAdapter();
        // The tab views are the children of sliding_tabs' first child, one per pager page, each
        // with a tab_title.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(ViewIdRes.sliding_tabs)).getChildAt(0);
        assertEquals(adapter.getCount(), tabs.getChildCount());
        assertEquals(adapter.getPageTitle(1).toString(),
                ((TextView) tabs.getChildAt(1).findViewById(ViewIdRes.tab_title)).getText().toString());

        // Swipe left twice.
        for (int i = 0; i < 2; i++) {
            viewPager.beginFakeDrag();
            // Each drag goes left by 70% of the page width and is ended by endFakeDrag; settle
            // lets the page scroll finish on draws.
            viewPager.fakeDragBy(-viewPager.getWidth() * 0.7f);
            viewPager.endFakeDrag();
            settle(activity);
        }
        assertEquals(2, viewPager.getCurrentItem());
        SettingsMenu menu = activity.getNavigationDrawer().getMenuData();
        // Page 2's section id is turned into its drawer position, which the drawer selection must
        // match.
        assertEquals(menu.indexOfId((int) adapter.getItemId(2)), drawerSelection(activity));
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void shortcutsRegisteredAtStartOpenTheirSection() {
        // Read before any activity is built in this test, so the shortcuts are already registered;
        // they come in reverse id order, each carrying its section id in frag_id.
        ShortcutManager shortcutManager =
                RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        List<ShortcutInfo> shortcuts = shortcutManager.getDynamicShortcuts();
        String[] ids = {"shortcut_4", "shortcut_2", "shortcut_1", "shortcut_0"};
        int[] fragIds = {18, 10, 9, 8};
        assertEquals(4, shortcuts.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(ids[i], shortcuts.get(i).getId());
            Intent intent = shortcuts.get(i).getIntent();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(fragIds[i], intent.getIntExtra("frag_id", 0));
        }

        // The launcher starts MainActivity with the Microphone shortcut's intent.
        MainActivity activity = launch(shortcuts.get(1).getIntent()).get();
        // shortcuts.get(1) is shortcut_2 with frag_id 10, so MicFragment shows and the drawer
        // selects section 10's position.
        assertTrue(shown(activity) instanceof MicFragment);
        assertEquals(activity.getString(StringRes.mic_screenname), title(activity));
        assertEquals(activity.getNavigationDrawer().getMenuData().indexOfId(10), drawerSelection(activity));
    }

    @Test
    public void positionExtraOpensSectionAndRecreationKeepsSelection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<MainActivity> controller = launch(intent);
        SettingsMenu menu = controller.get().getNavigationDrawer().getMenuData();

        // A second activity, given section 3's drawer position in frag, opens the pager on that
        // section's page; the first controller is used again below.
        MainActivity activity = launch(new Intent(intent).putExtra("frag", menu.indexOfId(3))).get();
        ViewPager viewPager = shown(activity).getView().findViewById(ViewIdRes.pager);
        assertEquals(3, ((CheckPagerAdapter) viewPager.getAdapter()).getItemId(viewPager.getCurrentItem()));

        // After section 9 is chosen on the first activity, recreation must keep
        // WifiSignalFragment, its title and its drawer selection.
        tapDrawerItem(controller.get(), 9);
        controller.recreate();
        activity = controller.get();
        // The recreated activity is a new instance, so it is fetched again and settled.
        settle(activity);
        assertEquals(menu.indexOfId(9), drawerSelection(activity));
        assertTrue(shown(activity) instanceof WifiSignalFragment);
        assertEquals(activity.getString(StringRes.wifi_screen_title), title(activity));
    }

    @Test
    public void permissionEventReloadsDrawerMenuAndPagerTabs() {
        ActivityController<MainActivity> controller =
                launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity activity = controller.get();
        // The user leaves the app and comes back before the event.
        controller.pause().stop().restart().start().resume();
        settle(activity);
        // Without a SIM the drawer has no Signal item (id 8).
        assertEquals(0, activity.getNavigationDrawer().getMenuData().indexOfId(8));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shown(activity).getView()
                .findViewById(ViewIdRes.sliding_tabs)).getChildAt(0);
        View firstTab = tabs.getChildAt(0);

        // A SIM serial number plus the ToggleFlag.Disabled(true) event on the application's event
        // bus must make the activity reload its drawer menu and pager tabs.
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimSerialNumber("8931000000000000001");
        ((DevApplication) activity.getApplication()).getEventBus().post(new ToggleFlag.Disabled(true));
        settle(activity);

        SettingsMenu after = activity.getNavigationDrawer().getMenuData();
        // indexOfId gave 0 for the absent item above and gives a positive position once the Signal
        // item is added.
        assertTrue(after.indexOfId(8) > 0);
        RecyclerView list = activity.findViewById(ViewIdRes.navigation_list);
        assertEquals(after.getCount(), list.getAdapter().getItemCount());
        // A new first tab view shows the tabs were rebuilt from the reloaded menu.
        assertNotSame(firstTab, tabs.getChildAt(0));
    }

}
