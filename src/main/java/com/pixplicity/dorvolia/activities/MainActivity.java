/*
 * Main screen that hosts a navigation drawer and swaps the content container between sections as
 * drawer items are chosen. Drawer selections arrive through onNavigationItemSelected and go to
 * selectFragment, which either shows a single section fragment or shows or reuses a pager of
 * sections, keeping the choice in currentFragment. That field is shared state: it decides the
 * screen title, which menu items are visible and what the info dialog shows, so each content
 * change ends by invalidating the options menu. Titles go to a TextSwitcher set as the action
 * bar's custom view, which onCreate must build before any setTitle call.
 */
package com.pixplicity.dorvolia.activities;

import app.dorvolia.settings.AttrRes;
import app.dorvolia.settings.ColorRes;
import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.MenuRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import base.BaseMenuFragment;
import app.devinfo.SectionFragment;
import app.devinfo.SectionPagerFragment;
import app.helpers.SpanUtil;
import app.helpers.SpannedProvider;
import app.widget.TextSwitcher;

import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.dorvolia.fragments.NavigationDrawerFragment;
import com.pixplicity.devchecklib.DorvoLiaManager;

public class MainActivity extends BaseDorvoLiaActivity
        implements BaseMenuFragment.NavigationCallbacks {

    private NavigationDrawerFragment navigationDrawer;
    private CharSequence title;
    private TextSwitcher titleView;
    private Toolbar toolbar;

    /**
     * Last fragment put in the container by selectFragment; null until the first selection.
     */
    private Fragment currentFragment;

    /**
     * Converts pixel size to dp and needs both sides above 720 dp: 1600x2560 px at density 2.0
     * gives 800x1280 dp, true; 1080x1920 px at density 3.0 gives 360x640 dp, false.
     */
    private boolean isLargeScreen() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float yDp = metrics.heightPixels / metrics.density;
        float xDp = metrics.widthPixels / metrics.density;
        return yDp > 720 && xDp > 720;
    }

    /* Events */

    private void onPositiveDialogClick(DialogInterface dialogInterface, int i) {
        requestPermissions(true);
    }

    private void onNegativeDialogClick(DialogInterface dialogInterface, int i) {
        requestPermissions(false);
    }

    private void refreshTitle() {
        getSupportActionBar();
        setTitle(title);
    }

    private void requestPermissions(boolean userTriggered) {
        // Code 3 comes from the dialog's positive button and 2 from its negative button; the same
        // code reaches the result.
        int requestCode = userTriggered ? 3 : 2;
        // Before API 23 permissions are granted at install, so the result is reported at once as
        // granted without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionsReady(requestCode, true);
        } else {
            DorvoLiaManager.getInstance()
                    .checkPermissions(this, this, requestCode);
        }
    }

    private void selectFragment(int sectionId) {
        // Does nothing when the current layout has no container view.
        if (findViewById(ViewIdRes.container) != null) {
            // A checked drawer item or a large screen gets a single section fragment; otherwise
            // the content is a pager.
            if (navigationDrawer.getMenuData().isItemChecked(sectionId) ||
                    isLargeScreen()) {
                // Update the main content by replacing fragments
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = currentFragment = SectionFragment.createInstance(sectionId);
                // Update content
                fragmentManager
                        .beginTransaction()
                        .setCustomAnimations(AttrRes.enter, AttrRes.exit)
                        .replace(ViewIdRes.container, fragment)
                        .commit();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    toolbar.setElevation(2);
                }
            } else {
                // An existing pager is reused by moving it to the section, with no fragment
                // transaction and no elevation change.
                if (currentFragment instanceof SectionPagerFragment) {
                    ((SectionPagerFragment) currentFragment).selectSection(sectionId);
                } else {
                    // Update the main content by replacing fragments
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment = this.currentFragment = SectionPagerFragment.newInstance(sectionId);
                    // Update content
                    fragmentManager
                            .beginTransaction()
                            .setCustomAnimations(AttrRes.enter, AttrRes.exit)
                            .replace(ViewIdRes.container, fragment)
                            .commit();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        this.toolbar.setElevation(0);
                    }
                }
            }

            // Triggers onPrepareOptionsMenu so the permissions and info items follow the new
            // currentFragment.
            invalidateOptionsMenu();
        }
    }

    /* NavigationCallbacks */

    @Override
    public void onNavigationItemSelected(long itemId) {
        // Drawer ids are longs and are narrowed to int here.
        selectFragment((int) itemId);
    }

    /**
     * Asks for one permission. The result arrives in onRequestPermissionsResult with the same
     * request code.
     */
    public void requestPermission(int requestCode, String permission) {
        requestPermissions(new String[]{permission}, requestCode);
    }

    public DrawerLayout getDrawerLayout() {
        return findViewById(ViewIdRes.drawerLayout);
    }

    public NavigationDrawerFragment getNavigationDrawer() {
        return navigationDrawer;
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setScreenTitle(String title) {
        // While the pager is shown, any requested title is replaced by the sections title.
        if (currentFragment instanceof SectionPagerFragment) {
            title = getString(StringRes.sectionsTitle);
        }
        // Stored so refreshTitle can reapply it each time the options menu is rebuilt.
        this.title = title;
        setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the custom TextSwitcher instead of the ActionBar title, so it only works after
        // onCreate has created titleView.
        titleView.setText(title);
    }

    /* Lifecycle */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityMain);

        // The window then draws no background of its own behind the layout.
        getWindow().setBackgroundDrawable(null);

        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(ViewIdRes.navigationDrawer);

        // Starts from the activity's own title until a section sets one.
        title = getTitle();

        // Set up toolbar
        toolbar = getToolbar();
        setSupportActionBar(toolbar);

        // Set up ActionBar
        ActionBar ab = getSupportActionBar();
        // The switcher replaces the standard title view, starting from the ActionBar's title and
        // drawn in the application's custom font.
        titleView = new TextSwitcher(this);
        titleView.setText(ab.getTitle());
        titleView.setTypeface(DevApplication.getTypeface());
        ab.setDisplayShowTitleEnabled(false);
        ab.setCustomView(titleView);
        ab.setDisplayShowCustomEnabled(true);

        tintStatusBarOnLargeScreen();

        // Set up the drawer
        navigationDrawer.setUp(
                ViewIdRes.navigationDrawer,
                getDrawerLayout(),
                toolbar
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open the main menu is not inflated.
        if (!navigationDrawer.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen if the drawer is not
            // showing.
            getMenuInflater().inflate(MenuRes.main, menu);
            // Reapplies the stored screen title each time the menu is rebuilt.
            refreshTitle();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The positive button requests permissions with code 3, the negative with code 2, and the
        // neutral button just closes the dialog.
        if (id == ViewIdRes.actionPermissions) {
            // Permissions dialog
            new AlertDialog.Builder(this)
                    .setTitle(StringRes.permissionsTitle)
                    .setMessage(StringRes.permissionsMessage)
                    .setPositiveButton(
                            StringRes.permissionsPositive,
                            this::onPositiveDialogClick
                    )
                    .setNegativeButton(
                            StringRes.permissionsNegative,
                            this::onNegativeDialogClick
                    )
                    .setNeutralButton(StringRes.permissionsNeutral, null)
                    .setCancelable(true)
                    .show();
            return true;
        }

        if (id == ViewIdRes.actionInfo) {
            // The dialog text is built by the current fragment; if it is not a SpannedProvider
            // nothing is shown, yet the item still counts as handled.
            if (currentFragment != null && currentFragment instanceof SpannedProvider) {
                // Information Dialog
                Spanned spanned = ((SpannedProvider) currentFragment).build();
                new AlertDialog.Builder(this)
                        .setMessage(spanned)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
            return true;
        }

        if (id == ViewIdRes.actionAbout) {
            // About Screen
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int color = ContextCompat.getColor(this, ColorRes.menuIconTint);
        // Every item's title is wrapped again in the custom font span each time the menu is
        // prepared.
        for (int i = 0, len = menu.size(); i < len; i++) {
            MenuItem item = menu.getItem(i);
            item.setTitle(SpanUtil.createFontSpan(item.getTitle().toString()));
            // Drawable.setTint needs API 21, so older devices keep untinted icons.
            if (item.getIcon() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item.getIcon()
                        .setTint(color);
            }
        }
        MenuItem item;
        item = menu.findItem(ViewIdRes.actionPermissions);
        // findItem returns null when the item is absent, such as while the drawer is open and the
        // main menu was not inflated.
        if (item != null) {
            // Permissions are only offered for the section pager
            item.setVisible(currentFragment != null && currentFragment instanceof SectionPagerFragment);
        }
        item = menu.findItem(ViewIdRes.actionInfo);
        if (item != null) {
            // Info only applies to fragments that provide it
            boolean isSpannedProvider =
                    currentFragment != null && currentFragment instanceof SpannedProvider;
            item.setVisible(isSpannedProvider);
        }
        return true;
    }
}
