/*
 * Builds a horizontally scrolling row of tab cells for a ViewPager and keeps it in step with the
 * pager's selected page. setViewPager registers the page listener and calls notifyDataSetChanged,
 * which builds one empty FrameLayout cell per adapter page. updateTabs then fills each cell from
 * the adapter, but only when the adapter implements CustomTabProvider. It draws the current page's
 * cell as selected and every other cell as unselected. When a page is selected, the listener
 * records the position, redraws the cells and scrolls that cell toward the middle of the strip.
 * Call notifyDataSetChanged again whenever the adapter's page count changes, because cells are
 * only built there.
 */
package com.iflytek.ztf.ui.widget.slidingtabstrip;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrolling row of tabs, one per page of a ViewPager. The pager's adapter draws each tab
 * (CustomTabProvider), selected or not; a tap on a tab shows its page.
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The convertView argument is the view this position last got from the same method. It is null
     * the first time and after every rebuild, so an implementation can update that view and return
     * it instead of inflating a new one.
     */
    public interface CustomTabProvider {
        View getSelectTabView(int position, View convertView);

        View getDisSelectTabView(int position, View convertView);
    }

    private final LinearLayout tabsContainer;
    /**
     * Both arrays are keyed by page position and hold the last view returned for that state. A
     * position can have an entry in both arrays at once. Both are cleared whenever the cells are
     * rebuilt.
     */
    private final SparseArray<View> selectedViews = new SparseArray<>();
    private final SparseArray<View> unselectedViews = new SparseArray<>();
    private ViewPager pager;
    /**
     * Holds the index of the cell drawn as selected. It is copied from the pager on each rebuild
     * and on each page selection, and updateTabs compares every cell index against it.
     */
    private int currentPosition;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // The redraw comes before the scroll, so the strip scrolls to a cell that already
            // shows its selected view.
            updateTabs();
            scrollToTab(position);
        }
    };

    public CustomPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Unhook the previous pager first; otherwise its page changes would keep redrawing this
        // strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // A null pager throws a NullPointerException here, after the old listener has already been
        // removed.
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Everything is cleared before the null checks. With no pager or no adapter, the strip is
        // left empty rather than showing stale cells.
        tabsContainer.removeAllViews();
        selectedViews.clear();
        unselectedViews.clear();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // The listener captures this final copy, so each cell keeps its own page index.
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Taking the pager's current item here makes the first draw match a pager that was already
        // moved before it was attached.
        currentPosition = pager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        // With an adapter that does not implement CustomTabProvider, the cells stay empty but
        // still respond to taps.
        if (pager == null || !(pager.getAdapter() instanceof CustomTabProvider)) {
            return;
        }
        CustomTabProvider provider = (CustomTabProvider) pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            FrameLayout tab = (FrameLayout) tabsContainer.getChildAt(i);
            View view;
            // For example, with three cells and currentPosition 1, cell 1 asks getSelectTabView(1,
            // cached selected view or null), while cells 0 and 2 ask getDisSelectTabView with
            // their cached unselected views.
            if (i == currentPosition) {
                view = provider.getSelectTabView(i, selectedViews.get(i));
                selectedViews.put(i, view);
            } else {
                view = provider.getDisSelectTabView(i, unselectedViews.get(i));
                unselectedViews.put(i, view);
            }
            // The cell is only rebuilt when it does not already hold exactly this view, so a
            // provider that returns its convertView causes no view churn.
            if (tab.getChildCount() != 1 || tab.getChildAt(0) != view) {
                tab.removeAllViews();
                // The view is detached from any old parent first, because Android's addView throws
                // IllegalStateException for a view that already has a parent.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                tab.addView(view);
            }
        }
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        // A position with no cell, such as one outside the child count, does nothing.
        if (tab != null) {
            // This centres the cell. For example, with a strip 400 wide and a cell at left 500
            // that is 100 wide, x = 500 - (400 - 100) / 2 = 350, so the cell spans 150 to 250
            // within the visible strip.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
