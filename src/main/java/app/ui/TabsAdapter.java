/*
 * A fragment pager whose page count is set at runtime, with one CameraInfoFragment per position.
 * setCount fills default tab titles from string42 with 1-based numbers and then notifies the
 * pager. setTitle replaces one title and notifies again. Titles are wrapped with
 * SpanUtil.createFontSpan.
 */
package app.ui;

import app.dorvolia.settings.StringRes;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.devinfo.CameraInfoFragment;
import app.helpers.SpanUtil;

public class TabsAdapter extends FragmentPagerAdapter {
    /**
     * Zero until setCount runs, so the pager starts with no pages.
     */
    private int count = 0;
    private String[] titles;
    private Context context;

    public TabsAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the titles, or any position before setCount, get an empty title.
        if (this.titles != null && position < this.titles.length) {
            return SpanUtil.createFontSpan(this.titles[position]);
        }
        return SpanUtil.createFontSpan("");
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created from the position alone; no title or other state is passed to
        // it.
        return CameraInfoFragment.newInstance(position);
    }

    public void setCount(int count) {
        this.count = count;
        this.titles = new String[this.count];
        for (int i = 0; i < this.count; ++i) {
            // Example: setCount(2) formats string42 with 1 and then with 2.
            this.titles[i] = this.context.getString(StringRes.string42, i + 1);
        }
        this.notifyDataSetChanged();
    }

    public void setTitle(int position, String title) {
        // setCount must have run, and position be below the count, or the array access fails.
        this.titles[position] = title;
        // Notifies the whole pager, so every tab title is read again even though only one changed.
        this.notifyDataSetChanged();
    }
}
