/*
 * Horizontal strip of tabs, one per IndexInfo, each showing its label and score in brackets,
 * coloured by its pass result. setData and setCount rebuild every tab inside a single LinearLayout
 * container, then scroll the selected one into view by posting a ScrollToTabRunnable. Only the
 * latest of these runnables is kept pending, and it is posted again on attach and removed on
 * detach. onMeasure sets a width cap from the number of tabs, and TabView applies that cap when it
 * measures itself. Taps and touches go to TabClickListener and TabTouchListener, which receive
 * this view; selectedTab and tabSelectListener are package-visible fields they can reach.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.report.bean.IndexInfo;

import java.util.ArrayList;

public class AnswerDetailsScrollView extends HorizontalScrollView {

    /**
     * Holds the latest pending scroll so it can be cancelled or posted again; replaced on each
     * scrollToTab.
     */
    Runnable scrollRunnable;
    TabView selectedTab = null;
    OnTabSelectListener tabSelectListener;
    private final LinearLayout container;
    private final View.OnClickListener clickListener = new TabClickListener(this);
    /**
     * Read by TabView: -1 means no cap, and any positive value is the widest a tab may be.
     */
    private int maxChildWidth;
    private final View.OnTouchListener touchListener = new TabTouchListener(this);
    private ArrayList<IndexInfo> indexInfos = new ArrayList<>();
    private int selectedIndex = 0;

    public AnswerDetailsScrollView(Context context) {
        this(context, null);
    }

    public AnswerDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container is this HorizontalScrollView's single child; tabs are added to the
        // container, never to this view directly.
        this.setHorizontalScrollBarEnabled(false);

        container = new LinearLayout(context);
        container.setGravity(Gravity.LEFT);
        this.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // 点击回调
    public void setTabSelectListener(OnTabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list, including
     * setCount clearing it, affect both sides.
     */
    public void setData(ArrayList<IndexInfo> indexInfos, int curPositon) {
        this.selectedIndex = curPositon;
        this.indexInfos = indexInfos;
        this.refreshTabs();
    }

    /**
     * Builds placeholder tabs labelled 1 to count, each with result 0.0 and no score set. Example:
     * count 3 gives tabs "1", "2" and "3".
     */
    public void setCount(int count, int positon) {
        this.selectedIndex = positon;
        this.indexInfos.clear();
        // Clears the current list in place, which is the list last passed to setData, if any.
        for (int i = 1; i <= count; i++) {
            IndexInfo ii = new IndexInfo();
            ii.setIndex(i+"");
            ii.setResult(0.0);
            this.indexInfos.add(ii);
        }
        this.refreshTabs();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width, setFillViewport stretches the tabs to fill the visible area.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        this.setFillViewport(lockedExpanded);

        final int myWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int childCount = container.getChildCount();
        // Example for a width of 1000 px: three or more tabs cap each at 400, two tabs cap each at
        // 500, and one tab or an UNSPECIFIED width gives -1, meaning no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            // Two or more children -> set maximum width to child views
            if (childCount > 2) {
                maxChildWidth = (int) (myWidth * 0.4f);
            } else {
                // Two children case
                maxChildWidth = myWidth / 2;
            }
        } else {
            maxChildWidth = -1;
        }

        // The widths before and after measuring are compared, so the selected tab is scrolled back
        // into view only when an exact width actually changes.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth && container.getChildAt(selectedIndex) != null) {
            scrollToTab(selectedIndex);
        }

    }

    private void scrollToTab(int index) {
        final View tabView = container.getChildAt(index);
        // Cancels any older pending scroll, so only the latest target is applied.
        if (scrollRunnable != null) {
            this.removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new ScrollToTabRunnable(this, tabView);
        // Posting defers the scroll to a later turn of the message queue instead of running it
        // inside measure or refresh.
        this.post(scrollRunnable);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posts the last requested scroll again once the view is in a window.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes the pending scroll so it does not run after the view leaves its window.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    private void refreshTabs() {
        // Every refresh rebuilds all tabs from scratch, and each tab's position is its index in
        // the list.
        container.removeAllViews();
        for (int i = 0,
             count = indexInfos.size(); i < count; ++i) {
            addTab(i,indexInfos.get(i));
        }

        // Scrolls only when selectedIndex names an existing tab; for example, index 5 with 3 tabs
        // is skipped.
        if((TabView) container.getChildAt(this.selectedIndex) != null){
            scrollToTab(this.selectedIndex);
        }
    }

    private void addTab(int index,IndexInfo indexInfo) {
        final TabView tabView = new TabView(this.getContext(),indexInfo,index);
        // All tabs share one click listener and one touch listener.
        tabView.setFocusable(true);
        tabView.setOnClickListener(clickListener);
        tabView.setOnTouchListener(touchListener);
        container.addView(tabView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void selectTab(int position) {
        // Selecting the current index does nothing. If no tab exists at the current index, the
        // change is also refused.
        if(this.selectedIndex == position){
            return;
        }
        TabView last = (TabView) container.getChildAt(this.selectedIndex);
        if(last == null){
            return;
        }
        TabView current = (TabView) container.getChildAt(position);
        // Only the index changes and the strip scrolls; tab styles are not updated here.
        this.selectedIndex = position;
        scrollToTab(position);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    /**
     * A non-static inner class, so it can read the outer maxChildWidth while measuring.
     */
    class TabView extends LinearLayout {

        private TextView titleView;
        private View titleLayout;
        private int position = 0;
        private Context context;
        private IndexInfo indexInfo;

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            initView();
        }

        public TabView(Context context, IndexInfo indexInfo,int position) {
            super(context);
            this.position = position;
            this.indexInfo = indexInfo;
            this.context = context;
            initView();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Measures once normally, then again at exactly maxChildWidth if the natural width is
            // larger. Example: with a cap of 400, a natural width of 520 is measured again at 400,
            // while 300 stays 300.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (maxChildWidth > 0) {
                final int measuredWidth = getMeasuredWidth();
                if (measuredWidth > maxChildWidth) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        private void initView() {
            inflate(context, R.layout.name_tab_view, this);
            setGravity(Gravity.CENTER);
            titleLayout = this.findViewById(R.id.title_ll);
            titleView = (TextView) findViewById(R.id.txt_title_normal);
            // Every tab starts in the unselected style.
            updateStyle(false);
        }

        /**
         * Selected tabs show the label and score in white on a green background. Unselected tabs
         * use grey text with the score coloured by result, on a transparent background.
         */
        public void updateStyle(boolean isCheck) {
            if (isCheck) {
                titleView.setText(Html
                        .fromHtml(String.format("<font color=\"#ffffff\">"+indexInfo.getIndex()+"(</font>"
                                +"<font color=\"#ffffff\">"+indexInfo.getScore()+"</font>") +"<font color=\"#ffffff\">)</font>"));
               titleLayout.setBackgroundColor(Color.parseColor("#45c298"));
            } else {
                // A result below 1.0, such as 0.0 for a failing score or a setCount placeholder,
                // shows the score in red; 1.0 shows it in green.
                if(indexInfo.getResult() < 1.0){
                    titleView.setText(Html
                            .fromHtml(String.format("<font color=\"#59565e\">"+indexInfo.getIndex()+"(</font>"
                                            + "<font color=\"#ff6a60\">"+indexInfo.getScore()+"</font>")
                                    + "<font color=\"#59565e\">)</font>"));

                }else{
                    titleView.setText(Html
                            .fromHtml(String.format("<font color=\"#59565e\">"+indexInfo.getIndex()+"(</font>"+
                                    "<font color=\"#45c298\">"+indexInfo.getScore()+"</font>")+
                                    "<font color=\"#59565e\">)</font>"));

                }
                // An alpha of zero makes the background fully transparent.
                titleLayout.setBackgroundColor(Color.parseColor("#00000000"));
            }

        }
    }
}
