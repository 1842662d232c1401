/*
 * Horizontal strip of numbered, colour-coded tabs built from IndexInfo entries, which scrolls so
 * that the selected tab sits in the middle. setTabs and setTabCount replace the data and rebuild
 * every tab through populateTabs. A tap on an unselected tab, or a call to selectTab, moves the
 * selection and centres it. Centring runs in a posted Runnable that is reposted or removed as the
 * view attaches and detaches. onMeasure computes a maximum tab width, and each TabView enforces it
 * when it measures itself.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.IndexInfo;

import java.util.ArrayList;
import java.util.List;

public class TabScrollView extends HorizontalScrollView {
    /**
     * This is the only direct child of the scroll view. The tabs are its children, and a tab's
     * child position equals its index.
     */
    private final LinearLayout container;
    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            int index = tabView.getIndex();

            // A tap on the tab that is already selected does nothing. For any other tab the
            // selection moves first, and then the listener receives the new index.
            if (index != selectedIndex) {
                selectTab(index);
                if (reselectedListener != null) {
                    reselectedListener.onTabReselected(index);
                }
            }
        }
    };
    private int maxTabWidth;
    /**
     * setTabs stores the caller's list itself rather than a copy, and setTabCount clears and
     * refills whatever list is held here.
     */
    private ArrayList<IndexInfo> indexInfos = new ArrayList<>();
    int selectedIndex = 0;
    Runnable scrollRunnable;
    OnTabReselectedListener reselectedListener;

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        this.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TabScrollView(Context context) {
        this(context, null);
    }

    public void setOnTabReselectedListener(OnTabReselectedListener reselectedListener) {
        this.reselectedListener = reselectedListener;
    }

    public void setTabs(ArrayList<IndexInfo> infos, int selectTabIndex) {
        this.selectedIndex = selectTabIndex;
        this.indexInfos = infos;
        populateTabs();
    }

    public void setTabCount(int count, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        indexInfos.clear();
        IndexInfo info;
        // Labels run from 1 to count. For example, count 3 gives tabs "1", "2" and "3", each with
        // a result of 0.0, which falls in the band below 0.6.
        for (int i = 1; i <= count; i++) {
            info = new IndexInfo();
            info.setIndex("" + i);
            info.setResult(0.0);
            indexInfos.add(info);
        }
        populateTabs();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The viewport is filled only when the width is exact, so a few tabs stretch across the
        // full width.
        setFillViewport(widthMode == MeasureSpec.EXACTLY);

        final int childCount = container.getChildCount();
        // Example: 5 tabs in an exact width of 1000 px give a cap of 400 px, and 2 tabs give 500
        // px. A single tab, or an unspecified width, sets -1, which means no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (widthMode == MeasureSpec.EXACTLY && oldWidth != newWidth && container.getChildAt(selectedIndex) != null) {
            // Recenter the tab display if we're at a new (scrollable) size.
            scrollToTab(selectedIndex);
        }
    }

    private void scrollToTab(int index) {
        final int tabIndex = index;
        final View tabView = container.getChildAt(tabIndex);
        // Only one centring task is kept: a pending one is cancelled before the new one is queued.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Scrolls so the tab's centre meets the view's centre. Posting the Runnable defers
                // reading getLeft and getWidth until after layout. For example, a tab at left 600
                // px and 100 px wide in a 400 px view gives 600 - (400 - 100) / 2 = 450.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-queues a centring task that was removed on detach before it could run.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    private void populateTabs() {
        container.removeAllViews();

        int count = indexInfos.size();
        for (int i = 0; i < count; i++) {
            TabScrollView.this.addTab(i, indexInfos.get(i));
        }
        // An out-of-range selectedIndex finds no child, so no tab is marked and nothing scrolls.
        TabView view = (TabView) container.getChildAt(selectedIndex);
        if (view != null) {
            view.setSelectedStatus(true);
            scrollToTab(selectedIndex);
        }
    }

    private void addTab(int index, IndexInfo info) {
        final TabView tabView = new TabView(getContext(), info, index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(tabView, layoutParams);
    }

    public void selectTab(int which) {
        // Returns early when the index is already selected. If no tab exists at the current index,
        // nothing changes and selectedIndex keeps its old value.
        if (which == selectedIndex) {
            return;
        }
        TabView view = (TabView) container.getChildAt(selectedIndex);
        if (view != null) {
            TabView selectedView = (TabView) container.getChildAt(which);
            view.setSelectedStatus(false);
            selectedView.setSelectedStatus(true);
            this.selectedIndex = which;
            scrollToTab(which);
        }
    }

    public void setTypicalTabs(List<Integer> typicalIndexs, boolean isTypical) {
        // Stops at the first index that has no tab, so later indexes in the list are not updated.
        for (Integer idx : typicalIndexs) {
            TabView view = (TabView) container.getChildAt(idx);
            if (view == null) {
                return;
            }
            view.toggleTypicalStatus(isTypical);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    /**
     * One tab holds a number label, an indicator bar shown while the tab is selected, and a flag
     * image driven by the IndexInfo's dian state. The label and the bar share a colour chosen from
     * the result value.
     */
    class TabView extends LinearLayout {
        private Context mContext;
        private TextView mTxtTitle;
        private ImageView mDianImg;
        private int mIndex = 0;
        private View mIndicateView;
        private IndexInfo mInfo;
        private String mColor = "#48ccb4";

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;
            initialize();
        }

        public TabView(Context context, IndexInfo info, int index) {
            super(context);
            mIndex = index;
            mInfo = info;
            mContext = context;
            initialize();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // When the natural width exceeds the strip's cap, the tab is measured again at exactly
            // the cap. For example, a 450 px tab under a 400 px cap ends up 400 px wide.
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        }

        public void setIndex(int index) {
            this.mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }

        public void setSelectedStatus(boolean isSelected) {
            // The tag records the selected state so that toggleTypicalStatus can restore the bar's
            // visibility.
            mIndicateView.setTag(isSelected);
            if (isSelected) {
                mIndicateView.setVisibility(View.VISIBLE);

                // The flag's visibility depends only on the info, whether or not the tab is
                // selected.
                if (mInfo != null && mInfo.isDian()) {
                    mDianImg.setVisibility(View.VISIBLE);
                } else {
                    mDianImg.setVisibility(View.GONE);
                }

            } else {
                mIndicateView.setVisibility(View.GONE);

                if (mInfo != null && mInfo.isDian()) {
                    mDianImg.setVisibility(View.VISIBLE);
                } else {
                    mDianImg.setVisibility(View.GONE);

                }
            }
        }


        public void toggleTypicalStatus(boolean isTypical) {
            // Writes the flag into the shared IndexInfo, so a later rebuild from the same list
            // keeps it.
            mInfo.setDian(isTypical);
            if (isTypical) {
                mDianImg.setVisibility(View.VISIBLE);
                if (mIndicateView.getTag() != null) {
                    if ((boolean) mIndicateView.getTag()) {
                        mIndicateView.setVisibility(View.VISIBLE);
                    } else {
                        mIndicateView.setVisibility(View.GONE);
                    }
                }

            } else {
                mDianImg.setVisibility(View.GONE);
            }
        }

        private void initialize() {
            inflate(mContext, R.layout.paper_comment_tab_view, this);
            setGravity(Gravity.CENTER);
            mTxtTitle = (TextView) findViewById(R.id.txt_title);
            mTxtTitle.setText(mInfo.getIndex());
            mDianImg = (ImageView) findViewById(R.id.dian_flag);
            // The bands are checked in order, and each result takes the first one it falls under.
            // For example, 0.65 fails < 0.6 and passes < 0.7, giving #ffb83b. A result of 0.85 or
            // more gives #3fc1c6, and a negative result gives #acacac.
            if (mInfo.getResult() < 0) {
                mColor = "#acacac";
            } else if (mInfo.getResult() < 0.6) {
                mColor = "#f44343";
            } else if (mInfo.getResult() < 0.7) {
                mColor = "#ffb83b";
            } else if (mInfo.getResult() < 0.85) {
                mColor = "#4b7bf5";
            } else {
                mColor = "#3fc1c6";
            }

            mIndicateView = findViewById(R.id.comment_tab_indicate_view);
            mIndicateView.setBackgroundColor(Color.parseColor(mColor));
            mTxtTitle.setTextColor(Color.parseColor(mColor));
            if (mIndex == 0) {
                findViewById(R.id.left_line).setVisibility(VISIBLE);
            }

            // Every tab starts unselected; populateTabs then marks the chosen one.
            setSelectedStatus(false);
        }
    }
}
