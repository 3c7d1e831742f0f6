/*
 * Navigation menu hosted in a DrawerLayout. The activity calls setUp with the drawer's view id,
 * the layout and the toolbar, and setUp creates the toolbar toggle and opens the drawer once for
 * users who have never opened it. The "learned" flag is read from default shared preferences in
 * onCreate and written the first time the drawer opens. While started, the fragment is registered
 * on the application event bus, receives ToggleFlag.Disabled events and passes them on to the base
 * menu fragment. Selecting an item closes the drawer before the base class handles the selection.
 */
package com.pixplicity.dorvolia.fragments;

import app.dorvolia.settings.StringRes;

import androidx.lifecycle.viewmodel.CreationExtras;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pixplicity.dorvolia.DevApplication;

import base.BaseMenuFragment;

import com.squareup.otto.Subscribe;

import ui.text.ToggleFlag;

public class NavigationDrawerFragment extends BaseMenuFragment {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private boolean hasLearnedDrawer;

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    @Subscribe
    public void networkPermissionsChanged(ToggleFlag.Disabled disabled) {
        super.networkPermissionsChanged(disabled);
    }

    public NavigationDrawerFragment() {
        super(false);
    }

    /**
     * Returns false before setUp has run, or when setUp was given no drawer layout.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(contentView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so that setUp, which runs later, can decide whether to open the drawer.
        hasLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle is asked first, so the toolbar's navigation button opens and closes the
        // drawer. Any other item goes to the base class.
        return (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((DevApplication) getActivity().getApplication()).getEventBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((DevApplication) getActivity().getApplication()).getEventBus().unregister(this);
    }

    @Override
    public void selectItem(int position) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(contentView);
        }
        super.selectItem(position);
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // contentView is the drawer child that closeDrawer, openDrawer and isDrawerOpen act on.
        contentView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        if (this.drawerLayout != null) {
            drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, toolbar,
                    StringRes.navigationOpen, StringRes.navigationClose) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // These callbacks can arrive after the fragment is detached, when getActivity
                    // would return null, so they return early.
                    if (!isAdded()) {
                        return;
                    }
                    getActivity().setTitle(StringRes.app_title);
                    // The preference is written only once, on the first opening, and later
                    // openings skip the write.
                    if (!hasLearnedDrawer) {
                        hasLearnedDrawer = true;
                        PreferenceManager.getDefaultSharedPreferences(getActivity())
                                .edit().putBoolean("navigation_drawer_learned", true).apply();
                    }
                    // Invalidating the options menu lets the activity rebuild its menu for the
                    // drawer's open or closed state.
                    getActivity().invalidateOptionsMenu();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    if (!isAdded()) {
                        return;
                    }
                    getActivity().invalidateOptionsMenu();
                }
            };
            // The drawer opens automatically only on first use, and only while restored is false.
            if (!hasLearnedDrawer && !restored) {
                this.drawerLayout.openDrawer(contentView);
            }
            // Posting defers syncState() until the current setup has returned.
            this.drawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    drawerToggle.syncState();
                }
            });
            // Makes the toggle the drawer's listener, so it follows the slide and the open and
            // close events, including the overrides above.
            this.drawerLayout.setDrawerListener(drawerToggle);
        }
    }

}
