/*
 * Builds a horizontal row of equal-width tabs from a list of names and tracks which tab is
 * selected. setTabs inflates one TabView per name from the given layout, which must contain views
 * with the ids tab_name and line. A click goes to tabClickListener, which calls selectTab and then
 * the OnTabSelectedListener. Nothing happens if clicks are disabled or the tab is already
 * selected. selectedIndex is kept across calls to setTabs, so a rebuilt row highlights the same
 * position again.
 */
package com.iflytek.ztf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ztf.R;

import java.util.List;

public class FragmentTabWidget extends LinearLayout {
    boolean clickEnabled = true;
    OnTabSelectedListener tabSelectedListener;
    private int tabLayoutRes;
    private int tabCount = 0;
    int selectedIndex = 0;
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickEnabled) {
                int index = ((TabView) v).getIndex();
                // Clicking the tab that is already selected changes nothing and fires no callback.
                if (index != selectedIndex) {
                    // The listener is called only after the row has been restyled.
                    selectTab(index);
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected(index);
                    }
                }
            }
        }
    };

    public FragmentTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public FragmentTabWidget(Context context) {
        this(context, null);
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    /**
     * This marks child 0 as selected and bold. It does not change selectedIndex or the other tabs;
     * reset sets selectedIndex to 0 before calling it.
     */
    public void selectFirstTab() {
        TabView tabView = (TabView) getChildAt(0);
        if (tabView != null) {
            tabView.setSelectedStatus(true);
            TextView tabName = (TextView) tabView.findViewById(R.id.tab_name);
            tabName.getPaint().setFakeBoldText(true);
        }
    }

    public void reset() {
        selectedIndex = 0;
        selectFirstTab();
    }

    /**
     * With three tabs and tab 0 selected, selectTab(2) greys tab 0, colours tab 2, sets
     * selectedIndex to 2 and bolds only title 2. If the previous tab's child is missing, nothing
     * changes. If the new index has no child, the old tab is still deselected and selectedIndex
     * still moves.
     */
    public void selectTab(int index) {
        if (index != selectedIndex) {
            TabView preTabView = (TabView) getChildAt(selectedIndex);
            if (preTabView != null) {
                preTabView.setSelectedStatus(false);
                TabView currTabView = (TabView) getChildAt(index);
                if (currTabView != null) {
                    currTabView.setSelectedStatus(true);
                }
                selectedIndex = index;
                // Only the selected tab's title is drawn bold
                for (int i = 0; i < tabCount; i++) {
                    View tabView = getChildAt(i);
                    TextView tabName = (TextView) tabView.findViewById(R.id.tab_name);
                    tabName.getPaint().setFakeBoldText(i == index);
                }
            }
        }
    }

    private void addTab(int index, String name) {
        TabView tabView = new TabView(getContext(), name, index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        // Width 0 with weight 1.0 splits the row evenly, so four tabs each get a quarter.
        addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
                1.0f));
    }

    public void setTabs(List<String> entries, int tabLayoutRes) {
        // tabLayoutRes must be set before addTab runs, because each TabView inflates it in its
        // constructor.
        tabCount = entries.size();
        this.tabLayoutRes = tabLayoutRes;

        removeAllViews();
        final int N = entries.size();
        for (int i = 0; i < N; i++) {
            addTab(i, entries.get(i));
        }

        // The old selectedIndex is reused and its title is not bolded here. If that index is past
        // the new list, no tab is highlighted.
        TabView tabView = (TabView) getChildAt(selectedIndex);
        if (tabView != null) {
            tabView.setSelectedStatus(true);
        }
    }

    /**
     * This is an inner class because initialize reads the outer widget's tabLayoutRes.
     */
    class TabView extends LinearLayout {
        private int mIndex = 0;
        private String mInfo;

        private TextView mTxtTitle;
        private View mLineView;
        private Context mContext;

        public TabView(Context context, String info, int index) {
            super(context);
            mIndex = index;
            mInfo = info;
            mContext = context;
            initialize();
        }

        /**
         * This constructor leaves mInfo null, so the title gets null text.
         */
        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;
            initialize();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setIndex(int index) {
            mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }

        public void setSelectedStatus(boolean selected) {
            if (selected) {
                mTxtTitle.setTextColor(getResources().getColor(R.color.color_05C1AE));
                mLineView.setVisibility(View.VISIBLE);
            } else {
                mTxtTitle.setTextColor(getResources().getColor(R.color.color_57595B));
                mLineView.setVisibility(View.GONE);
            }
        }

        private void initialize() {
            // The layout is attached into this TabView. If it lacks tab_name or line, the lookups
            // return null and the calls below fail.
            View.inflate(getContext(), tabLayoutRes, this);
            mTxtTitle = (TextView) findViewById(R.id.tab_name);
            mLineView = findViewById(R.id.line);
            mTxtTitle.setText(mInfo);
            mLineView.setVisibility(View.GONE);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

}
