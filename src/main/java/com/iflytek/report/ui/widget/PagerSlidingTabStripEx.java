/*
 * Draws a horizontally scrolling row of text tabs and keeps one of them highlighted. Titles come
 * either from setTabTitles or from setViewPager, which reads the pager adapter's page titles and
 * then keeps the highlight in step with page changes. A tap highlights the tab, moves the bound
 * pager and notifies the OnTabSelectedListener. selectTab itself only changes the highlight and
 * the scroll, so the pager callback can call it without looping back into the pager.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签栏：标题来自 setTabTitles 或绑定的 ViewPager，选中项高亮
 */
public class PagerSlidingTabStripEx extends HorizontalScrollView {
    private static final int COLOR_SELECTED = Color.parseColor("#3FC1C6");
    private static final int COLOR_NORMAL = Color.parseColor("#606D75");

    private final LinearLayout tabsContainer;
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * -1 means nothing is highlighted. selectTab skips an index equal to this value, so it must be
     * reset whenever the tabs are rebuilt.
     */
    private int selectedIndex = -1;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public PagerSlidingTabStripEx(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStripEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public void setTabTitles(List<String> titles) {
        tabsContainer.removeAllViews();
        tabs.clear();
        // Reset here so that selectTab(0) below is not skipped when tab 0 was also selected in the
        // previous list.
        selectedIndex = -1;
        for (int i = 0; i < titles.size(); i++) {
            addTab(i, titles.get(i));
        }
        if (!tabs.isEmpty()) {
            selectTab(0);
        }
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        List<String> titles = new ArrayList<>();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                // A null page title becomes an empty label rather than failing on toString.
                titles.add(title == null ? "" : title.toString());
            }
        }
        // setTabTitles highlights tab 0 first. The selectTab call after the listener is registered
        // then moves the highlight to the pager's current page.
        setTabTitles(titles);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(pager.getCurrentItem());
    }

    /**
     * 只改变高亮，不回调监听
     */
    public void selectTab(int index) {
        // Ignores out-of-range indexes, including every index on an empty strip. It also ignores
        // re-selecting the current tab, which avoids repeated scrolling.
        if (index < 0 || index >= tabs.size() || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
            tabs.get(i).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        final TextView tab = tabs.get(index);
        // Posted to run later on the UI thread, because tabs just added by setTabTitles have no
        // position yet. The offset centres the tab. For example, a tab at left 300 with width 100
        // in a 400-wide strip scrolls to 300 - (400 - 100) / 2 = 150.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Converts 12dp to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(padding, 0, padding, 0);
        tab.setTextColor(COLOR_NORMAL);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights first, so the onPageSelected callback fired by setCurrentItem finds
                // the tab already selected and returns early.
                selectTab(position);
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(position);
                }
            }
        });
        tabs.add(tab);
        // Weight 1 with WRAP_CONTENT lets tabs share spare width when they all fit, since the
        // container fills the viewport. When they don't fit, the strip scrolls instead.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }
}
