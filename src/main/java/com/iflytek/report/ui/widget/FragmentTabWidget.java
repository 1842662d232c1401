/*
 * Builds a horizontal strip of equal-width tabs from a list of ReportTabInfo. Each tab is a
 * ReportTabView inflated from that info's own layout. selectedIndex holds the highlighted
 * position: setSelectedIndex moves the highlight from the old child to the new one. A click on
 * another tab does the same and then tells the listener the new index. selectTab finds a tab in
 * the stored list by tag, so setTabs must run before it.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.ReportTabInfo;

import java.util.List;

public class FragmentTabWidget extends LinearLayout {

    private List<ReportTabInfo> tabs;

    public FragmentTabWidget(Context context) {
        this(context, null);
    }

    public FragmentTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setHorizontalScrollBarEnabled(false);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(HORIZONTAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }


    public interface OnTabSelectedListener {
        void onTabSelected(int selectedIndex);
    }

    OnTabSelectedListener tabSelectedListener;

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * Kept when setTabs rebuilds the views, so the same position is highlighted again afterwards;
     * 0 by default.
     */
    int selectedIndex = 0;

    public void setSelectedIndex(int selectedIndex) {
        // Negative indexes and the current index are ignored. An index past the last child is
        // still stored, though no child gets the highlight.
        if (selectedIndex != this.selectedIndex && selectedIndex >= 0) {
            ReportTabView selecte = (ReportTabView) getChildAt(this.selectedIndex);
            if (null != selecte) {
                selecte.setSelectedStatus(false);
            }
            ReportTabView tabHolder = (ReportTabView) getChildAt(selectedIndex);
            if (null != tabHolder) {
                tabHolder.setSelectedStatus(true);
            }
            this.selectedIndex = selectedIndex;
        }

    }


    private void addTab(int index, ReportTabInfo reportTabInfo) {
        ReportTabView holder = new ReportTabView(getContext(), reportTabInfo, index);
        holder.setFocusable(true);
        holder.setOnClickListener(tabClickListener);
        // Zero width with weight 1 splits the strip evenly: with four tabs, each gets a quarter of
        // the width.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(holder, layoutParams);
    }

    public void setTabs(List<ReportTabInfo> tabs) {
        this.tabs = tabs;
        // A null or empty list is stored, but the tab views already shown stay on screen.
        if (null == tabs || tabs.size() == 0) {
            return;
        }
        removeAllViews();
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            ReportTabInfo info = tabs.get(i);
            addTab(i, info);
        }
        ReportTabView tabHolder = (ReportTabView) getChildAt(selectedIndex);
        if (null != tabHolder) {
            tabHolder.setSelectedStatus(true);
        }
    }

    public void selectTab(String tag) {
        ReportTabInfo reportTabInfo = new ReportTabInfo();
        reportTabInfo.setmTag(tag);
        // indexOf uses ReportTabInfo.equals, so this probe, which has only its tag set, matches a
        // tab only as far as that equality compares tags.
        int i = tabs.indexOf(reportTabInfo);
        // A tag that is not found selects index 0; unlike a click, this never notifies the
        // listener.
        setSelectedIndex(i == -1 ? 0 : i);
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View view) {
            ReportTabView tabView = (ReportTabView) view;
            int i = tabView.getIndex();
            // A click on the tab already selected is ignored; otherwise the listener hears of it
            // only after the highlight has moved.
            if (i != selectedIndex) {
                setSelectedIndex(i);
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(i);
                }
            }
        }
    };

    /**
     * One tab whose look comes from its ReportTabInfo: the layout id, the name and the normal and
     * selected backgrounds.
     */
    class ReportTabView extends LinearLayout {
        private Context mContext;
        private ReportTabInfo mInfo;
        private FrameLayout mTabLayout;
        private int mIndex = 0;
        private TextView mTxtTitle;

        public ReportTabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.mContext = context;
            initialize();
        }

        public ReportTabView(Context context, ReportTabInfo info, int index) {
            super(context);
            this.mIndex = index;
            this.mInfo = info;
            this.mContext = context;
            initialize();
        }

        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setIndex(int index) {
            this.mIndex = index;
        }

        public int getIndex() {
            return this.mIndex;
        }

        /**
         * Selected tabs get white text and the info's selected background, others the normal
         * colour and background; nothing changes if the layout has no title view.
         */
        public void setSelectedStatus(boolean selected) {
            if (mTxtTitle != null) {
                if (selected) {
                    mTxtTitle.setTextColor(getResources().getColor(R.color.white));
                    mTabLayout.setBackgroundResource(mInfo.getmSelectBg());
                } else {
                    mTxtTitle.setTextColor(getResources().getColor(R.color.color_212426));
                    mTabLayout.setBackgroundResource(mInfo.getmNorBg());
                }
            }
        }

        private void initialize() {
            // The info's layout is inflated into this view, and the code below uses
            // report_tab_name as a TextView and tab_item_layout as a FrameLayout from it.
            inflate(getContext(), mInfo.getmLayoutId(), this);
            setGravity(Gravity.CENTER);
            this.mTxtTitle = ((TextView) findViewById(R.id.report_tab_name));
            if (this.mTxtTitle != null) {
                this.mTxtTitle.setText(mInfo.getmName());
            }
            this.mTxtTitle.setTextColor(getResources().getColor(R.color.color_212426));
            mTabLayout = (FrameLayout) findViewById(R.id.tab_item_layout);
            mTabLayout.setBackgroundResource(mInfo.getmNorBg());
        }
    }
}
