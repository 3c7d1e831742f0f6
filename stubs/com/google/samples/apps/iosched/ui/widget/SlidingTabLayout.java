/*
 * Stand-in for the sample apps' SlidingTabLayout widget (not served as a library): a tab strip for a
 * ViewPager, written from what SectionPagerFragment calls. One tab per page, inflated from the
 * custom tab layout, shows the adapter's page title; a tap selects that page; an indicator in the
 * colorizer's colour is drawn under the selected tab and follows the pager as it scrolls.
 */
package com.google.samples.apps.iosched.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour of the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private static final int INDICATOR_THICKNESS_DP = 3;

    private final TabStrip tabStrip;

    private int tabViewLayoutId;

    private int tabViewTextViewId;

    private boolean distributeEvenly;

    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Tabs narrower than the strip still fill it.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * True gives every tab the same width, sharing the strip. Read when the tabs are built, so it is
     * set before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * The layout each tab is inflated from, and the id of the TextView in it that shows the title.
     * Set before setViewPager.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        this.tabViewLayoutId = layoutResId;
        this.tabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.setColorizer(colorizer);
    }

    /**
     * Builds one tab per page of the pager's adapter (set beforehand) and follows the pager from
     * then on. The tabs are rebuilt when the adapter reports a change.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new PageListener());
        // Rebuilds the tabs on any adapter change; the real widget registers no such observer and
        // builds the tabs only in setViewPager.
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populateTabStrip();
            }
        });
        populateTabStrip();
    }

    private void populateTabStrip() {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflates tabViewLayoutId as given, so setCustomTabView must have been called first;
            // the real widget falls back to a plain TextView tab when no layout is set.
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            TextView titleView = tabView.findViewById(tabViewTextViewId);
            titleView.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                params.width = 0;
                params.weight = 1;
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.onPageScrolled(position, 0f);
        scrollToTab(position, 0f);
    }

    /**
     * Scrolls the strip so that the tab at position, moved on by the given fraction of its width,
     * sits in the middle (as far as the strip can scroll).
     */
    private void scrollToTab(int position, float positionOffset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + Math.round(positionOffset * tab.getWidth());
        scrollTo(target - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tabs have no position before the first layout, so the page selected earlier is
        // scrolled into view now.
        if (changed && viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0f);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        private int scrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // Selected without scrolling (e.g. setCurrentItem before layout): no
                // onPageScrolled follows to move the indicator.
                selectTab(position);
            } else {
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    tabStrip.getChildAt(i).setSelected(i == position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }

    /**
     * The row of tabs; draws the indicator along its bottom edge.
     */
    private static final class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();

        private final int indicatorThickness;

        private TabColorizer colorizer;

        // The page the indicator starts from and how far (0..1) it has moved on to the next.
        private int position;

        private float positionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            indicatorThickness = Math.round(INDICATOR_THICKNESS_DP * getResources().getDisplayMetrics().density);
        }

        void setColorizer(TabColorizer colorizer) {
            this.colorizer = colorizer;
            invalidate();
        }

        void onPageScrolled(int position, float positionOffset) {
            this.position = position;
            this.positionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null || colorizer == null) {
                return;
            }
            int left = tab.getLeft();
            int right = tab.getRight();
            View next = getChildAt(position + 1);
            if (positionOffset > 0f && next != null) {
                left = Math.round(left + positionOffset * (next.getLeft() - left));
                right = Math.round(right + positionOffset * (next.getRight() - right));
            }
            // The colour switches to the next tab's once the offset reaches 0.5; the real strip
            // blends the two colours by the offset instead.
            indicatorPaint.setColor(colorizer.getIndicatorColor(positionOffset < 0.5f || next == null ? position : position + 1));
            canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
        }
    }
}
