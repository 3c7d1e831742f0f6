/*
 * Hosts a ViewPager whose CheckPagerAdapter supplies one page per section, with a SlidingTabLayout
 * drawing the tabs. newInstance stores the initial section id, which onViewCreated turns into a
 * page position after onCreateView has installed the adapter. While the fragment is resumed, page
 * changes are pushed to MainActivity's navigation drawer. Both permission toggle events on the bus
 * reload the adapter, and bus registration spans onStart to onStop.
 */
package app.devinfo;

import app.dorvolia.settings.ColorRes;
import app.dorvolia.settings.LayoutRes;
import app.dorvolia.settings.StringRes;
import app.dorvolia.settings.ViewIdRes;
import app.ui.CheckPagerAdapter;
import ui.text.ToggleFlag;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;
import com.pixplicity.dorvolia.DevApplication;
import com.pixplicity.dorvolia.activities.MainActivity;

import com.squareup.otto.Subscribe;

/**
 * A fragment containing a {@link ViewPager} with a page
 * for each section of the app.
 */
public class SectionPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = "p";

    private ViewPager viewPager;

    /**
     * The id stored under "section_id" is read back in onViewCreated.
     */
    public static SectionPagerFragment newInstance(int sectionId) {
        Bundle args = new Bundle();
        args.putInt("section_id", sectionId);
        SectionPagerFragment fragment = new SectionPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The Disabled event and the Enabled event below trigger the same reload, and neither handler
     * inspects the event.
     */
    @Subscribe
    public void networkPermissionsChanged(ToggleFlag.Disabled event) {
        // Refresh adapter
        refreshAdapter();
    }

    @Subscribe
    public void phoneStatePermissionsChanged(ToggleFlag.Enabled event) {
        // Refresh adapter
        refreshAdapter();
    }

    private void refreshAdapter() {
        // viewPager is null before onCreateView, or when the layout has no pager, and in that case
        // the event is ignored.
        if (viewPager != null) {
            CheckPagerAdapter pagerAdapter = (CheckPagerAdapter) viewPager.getAdapter();
            // The adapter reloads its data before notifyDataSetChanged, so the pager rebuilds
            // against the new page set.
            pagerAdapter.reload();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a section id to a page position through the adapter and scrolls there smoothly. It
     * needs the adapter that onCreateView installs.
     */
    public void selectSection(int sectionId) {
        // View the items in the page adapter corresponding to that section
        int position = ((CheckPagerAdapter) viewPager.getAdapter()).getItemSection(sectionId);
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutRes.fragment_sections, container, false);

        viewPager = root.findViewById(ViewIdRes.pager);
        if (viewPager != null) {
            CheckPagerAdapter pagerAdapter = new CheckPagerAdapter(getActivity(), getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            SlidingTabLayout slidingTabLayout = root.findViewById(ViewIdRes.sliding_tabs);
            slidingTabLayout.setDistributeEvenly(false);
            slidingTabLayout.setCustomTabView(
                    LayoutRes.tab_item,
                    ViewIdRes.tab_title);

            slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                // The colour is resolved once, when the colorizer is built, and is returned for
                // every tab position.
                final int color = ContextCompat.getColor(getActivity(), ColorRes.tab_indicator);

                @Override
                public int getIndicatorColor(int position) {
                    return color;
                }
            });

            slidingTabLayout.setViewPager(viewPager);
        }

        return root;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        CheckPagerAdapter pagerAdapter = (CheckPagerAdapter) viewPager.getAdapter();
        // The adapter's long item id is used as the section id and narrowed to int for the drawer.
        long sectionId = pagerAdapter.getItemId(position);
        MainActivity activity = (MainActivity) getActivity();
        activity.getNavigationDrawer().setSelectedItem((int) sectionId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the addOnPageChangeListener call in onResume.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adding the listener here and removing it in onPause limits drawer syncing to the resumed
        // state. The setCurrentItem in onViewCreated runs before onResume, so that first selection
        // does not reach onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DevApplication app = (DevApplication) getActivity().getApplication();
        app.getEventBus().register(this);
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            // The title is set only when the host is MainActivity.
            activity.setScreenTitle(getString(StringRes.title_sections));
        }
    }

    /**
     * The matching register call is made in onStart. An IllegalArgumentException from unregister
     * is only logged, so stopping still completes.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            DevApplication app = (DevApplication) getActivity().getApplication();
            app.getEventBus().unregister(this);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Bus not registered");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments is expected to hold the bundle from newInstance. A missing key makes getInt
        // return 0.
        selectSection(getArguments().getInt("section_id"));
    }
}
