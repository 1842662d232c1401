/*
 * A horizontal strip of equal-width tabs, one per TabInfo, that marks a selected tab with an
 * underline and accent text. setTabs rebuilds the tabs and highlights the one at selectedIndex. A
 * click on another tab moves the highlight through selectTab and reports that tab's student status
 * to the listener. selectedIndex is the only selection state and is not cleared when tabs are
 * rebuilt, so resetSelection before setTabs makes the first tab the starting one.
 */
package com.iflytek.lessoncoach.ui.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.model.TabInfo;

import java.util.List;

public class TabWidget extends LinearLayout {

    OnTabSelectedListener tabSelectedListener;
    /**
     * Index of the highlighted tab; it is kept across setTabs calls.
     */
    int selectedIndex = 0;

    public interface OnTabSelectedListener {
        void onTabSelected(Student.StudentStatus status);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /**
     * Highlights the first tab without updating selectedIndex; if selectedIndex is not 0, a second
     * tab may then be drawn as selected too.
     */
    public void selectFirstTab() {
        AppTabView tvTab = (AppTabView) getChildAt(0);
        if(tvTab != null) {
            tvTab.setSelectedStatus(true);
        }
    }

    /**
     * Resets only the index; the tabs' appearance changes on the next setTabs call.
     */
    public void resetSelection() {
        selectedIndex = 0;
    }
    /**
     * Selecting the current index does nothing. The switch happens only when the index is below
     * the child count; otherwise the old tab is left cleared.
     */
    public void selectTab(int index) {
        if(index != selectedIndex) {
            AppTabView oldTab = (AppTabView) getChildAt(selectedIndex);
            if(oldTab != null ) {
                oldTab.setSelectedStatus(false);
            }
            if(getChildCount() > index) {
                AppTabView newTab = (AppTabView) getChildAt(index);
                newTab.setSelectedStatus(true);
                selectedIndex = index;
            }
        }
    }

    public void addTab(int index, TabInfo info) {
        // The position passed here is what a click later reports back through getIndex.
        AppTabView tabView = new AppTabView(getContext(), info,index);
        tabView.setFocusable(true);
        tabView.setSelectedStatus(false);
        tabView.setOnClickListener(tabClickListener);
        // Width 0 with weight 1 splits the strip evenly, so with 4 tabs each gets a quarter.
        this.addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
    }

    public void setTabs(List<TabInfo> tabInfos) {
        removeAllViews();
        int size = tabInfos.size();
        for(int i = 0;i < size;i++) {
            addTab(i,tabInfos.get(i));
        }
        // getChildAt returns null past the last child, so if selectedIndex is beyond the new tab
        // count no tab is highlighted.
        AppTabView tvTab = (AppTabView) getChildAt(selectedIndex);
        if(tvTab != null) {
            tvTab.setSelectedStatus(true);
        }
    }

    public TabWidget(Context context) {
        this(context, null);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AppTabView tabView = (AppTabView) v;
            int tabIndex = tabView.getIndex();
            // Clicking the already selected tab does nothing; the listener is told only when the
            // tab carries a TabInfo with a non-null status.
            if(tabIndex != selectedIndex) {
                selectTab(tabIndex);
                if(tabSelectedListener != null) {
                    if(tabView.getmInfo() != null && tabView.getmInfo().getmStatus() != null) {
                        tabSelectedListener.onTabSelected(tabView.getmInfo().getmStatus());
                    }
                }
            }
        }
    };

    class AppTabView extends LinearLayout {

        private View mIndexLineView;
        private TextView mTxtTitle;

        private int mIndex = 0;
        private Context mContext;
        private TabInfo mInfo;

        public AppTabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;
            initialize();
        }

        public AppTabView(Context context, TabInfo info, int index) {
            super(context);
            mIndex = index;
            mInfo = info;
            mContext = context;
            initialize();
        }

        public TabInfo getmInfo() {
            return mInfo;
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

        /**
         * Selected tabs show the underline, the accent color and fake-bold text; others hide the
         * line and use the gray color.
         */
        public void setSelectedStatus(boolean selection) {
            if (selection) {
                mIndexLineView.setVisibility(View.VISIBLE);
                mTxtTitle.setTextColor(Color.parseColor("#3fc1c6"));
                mTxtTitle.getPaint().setFakeBoldText(true);
            } else {
                mIndexLineView.setVisibility(View.GONE);
                mTxtTitle.setTextColor(Color.parseColor("#5c6266"));
                mTxtTitle.getPaint().setFakeBoldText(false);
            }
        }

        /**
         * Reads mInfo, so mInfo must be set first, as the three-argument constructor does.
         */
        private void initialize() {
            inflate(getContext(), R.layout.lesson_home_tab_view, this);
            mTxtTitle = (TextView) findViewById(R.id.txt_title);
            mIndexLineView = findViewById(R.id.line);
            mTxtTitle.setText(mInfo.getmName());
        }
    }
}
