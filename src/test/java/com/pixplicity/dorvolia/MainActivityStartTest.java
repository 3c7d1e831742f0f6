/*
 * Checks a first start of MainActivity with no stored consent answer: the toolbar shows, the
 * drawer menu holds the formatted device model at position 1 and Storage at 2, the drawer list has
 * one row per menu item, and the consent dialog is showing with its title.
 */
package com.pixplicity.dorvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.dorvolia.activities.MainActivity;
import com.pixplicity.dorvolia.host.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.dorvolia.settings.SettingsMenu;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.text.TextFormatter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void firstStartShowsToolbarDrawerMenuAndConsentDialog() {
        // Unlike the other tests, setUp stores no consent answer, so the dialog must show over the
        // started activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(ViewIdRes.toolbar);
        assertTrue(toolbar.isShown());
        SettingsMenu menu = activity.getNavigationDrawer().getMenuData();
        assertEquals(TextFormatter.format(Build.MODEL), menu.getItem(1).getText());
        assertEquals("Storage", menu.getItem(2).getText());
        RecyclerView list = activity.findViewById(ViewIdRes.navigation_list);
        assertEquals(menu.getCount(), list.getAdapter().getItemCount());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(StringRes.collection_title),
                shadowOf(dialog).getTitle().toString());
    }
}
