/*
 * A fragment pager with one page per entry of a SettingsMenu built with the flags true and false.
 * Each page is a SectionFragment for the entry's id. Its tab title is the entry text and icon,
 * tinted with color3. reload rebuilds the menu but does not notify the pager.
 */
package app.ui;

import app.dorvolia.settings.ColorRes;
import app.dorvolia.settings.SettingsMenu;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.devinfo.SectionFragment;
import app.helpers.SpanUtil;
import app.list.ListItem;

public class CheckPagerAdapter extends FragmentPagerAdapter {
    private SettingsMenu entries;
    private final Context context;
    private final int color;

    public CheckPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        // The tint is resolved once here and reused for every tab title.
        this.color = ContextCompat.getColor(context, ColorRes.color3);
        // reload must run here, before the pager calls getCount, because entries starts null.
        this.reload();
    }

    @Override
    public int getCount() {
        return this.entries.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ListItem listItem = this.entries.getItem(position);
        return SpanUtil.createIconText(this.context, listItem.getText(), listItem.getImageRes(), this.color);
    }

    @Override
    public Fragment getItem(int position) {
        return SectionFragment.createInstance(this.entries.getItem(position).getId());
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its fragments with this id, so a page stays tied to its
        // section id and not to its position.
        return this.entries.getItem(position).getId();
    }

    public int getItemSection(int sectionId) {
        // Maps a section id to a page index through SettingsMenu.indexOfId, for example to jump to
        // the tab of a section.
        return this.entries.indexOfId(sectionId);
    }

    public final void reload() {
        // The menu is replaced without notifyDataSetChanged, so the pager sees the new entries
        // only once the caller notifies it.
        this.entries = new SettingsMenu(this.context, true, false);
    }
}
