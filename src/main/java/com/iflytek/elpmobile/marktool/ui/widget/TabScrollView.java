/*
 * Horizontally scrolling strip of numbered tabs, one per IndexInfo, with the selected tab
 * highlighted and scrolled into view. setData or setTabCount store the list and the selected index
 * and then rebuild every TabItemView, while selectTab moves the highlight and scrolls to the new
 * tab. Each tab takes its colour band from its result value. The outer onMeasure computes
 * maxTabWidth, which each tab's own onMeasure reads to cap its width. Scrolling goes through a
 * posted runnable that is reposted on attach and removed on detach.
 */
package com.iflytek.elpmobile.marktool.ui.widget;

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

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.report.bean.IndexInfo;

import java.util.ArrayList;
import java.util.List;

public class TabScrollView extends HorizontalScrollView {
    /**
     * Holds the last scroll posted, so it can be cancelled before a new one and reposted after
     * reattaching.
     */
    Runnable scrollRunnable;
    private final View.OnClickListener tabClickListener = new TabClickListener(this);
    /**
     * A value of -1 or less means no cap. It is set in the outer onMeasure and read by every
     * TabItemView's onMeasure.
     */
    private int maxTabWidth;
    OnTabReselectedListener listener;
    /**
     * setData replaces this with the caller's own list, so a later setTabCount clears and refills
     * that same list.
     */
    private ArrayList<IndexInfo> indexInfos = new ArrayList<IndexInfo>();;
    /**
     * Used as a child index into tabContainer without a bounds check. An index with no tab leaves
     * nothing highlighted.
     */
    int selectedIndex = 0;
    private final LinearLayout tabContainer;
    public TabScrollView(Context context) {
        this(context, null);
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        // Horizontal scroll view hosts exactly one child: the tab container.
        tabContainer = new LinearLayout(context);
        tabContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(tabContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Tab reselection listener.
     *
     */
    public interface OnTabReselectedListener {
        /**
         * Called with the position of the reselected tab.
         */
        void onTabReselected(int position);
    }

    /**
     * Set the registered listener.
     *
     * @param listener
     *            The registered listener
     */
    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.listener = listener;
    }


    /**
     * If selectedIndex names no tab, getChildAt returns null, so nothing is highlighted or
     * scrolled.
     */
    public void setData(ArrayList<IndexInfo> indexInfos,int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.indexInfos = indexInfos;
        rebuildTabs();
    }
    /**
     * Builds tabs labelled "1" to count with result 0.0, which falls in the "#ff6a60" band. For
     * example, count 3 gives tabs "1", "2" and "3". A count of 0 gives no tabs.
     */
    public void setTabCount(int count, int selectedIndex) {
        this.selectedIndex = selectedIndex;
        indexInfos.clear();
        for(int i=1;i<=count;i++){
            IndexInfo info = new IndexInfo();
            info.setIndex(i+"");
            info.setResult(0.0);
            indexInfos.add(info);
        }
        rebuildTabs();
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an exact width, the container is stretched to fill the viewport.
        final boolean lockedExpanded = specMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();
        // Example: a width of 1000 with 5 tabs gives a cap of 400, and with 2 tabs a cap of 500. A
        // single tab or an UNSPECIFIED spec gives -1, meaning no cap.
        if (childCount > 1 && (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        // The widths before and after measuring are compared, so the scroll happens only when an
        // exact-width measure changes the size.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth && tabContainer.getChildAt(selectedIndex) != null) {
            scrollToTab(selectedIndex);
        }
    }

    /**
     * Any pending scroll is cancelled first, so only the latest target is applied. The scroll is
     * posted instead of run at once.
     */
    private void scrollToTab(final int tabIndex) {
        final View selectedChild = tabContainer.getChildAt(tabIndex);
        if(scrollRunnable != null){
            this.removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new ScrollToTabRunnable(this, selectedChild);

        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll that was cancelled on detach is posted again once the view is back in a window.
        if(scrollRunnable != null){
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(scrollRunnable != null){
            this.removeCallbacks(scrollRunnable);
        }
    }
    private void rebuildTabs() {
        tabContainer.removeAllViews();

        int count = indexInfos.size();
        for (int i = 0; i < count; i++) {
            addTab(i, indexInfos.get(i));
        }
        // The cast holds because addTab adds only TabItemViews. Every tab was just built
        // unselected, so only this one needs updating.
        TabItemView selectedChild = (TabItemView)tabContainer.getChildAt(selectedIndex);
        if(selectedChild != null){
            selectedChild.updateSelectedState(true);
            scrollToTab(selectedIndex);
        }
    }

    private void addTab(int position, IndexInfo info) {
        View tabView = new TabItemView(getContext(),info,position);
        tabView.setFocusable(true);
        // A single listener instance is shared by every tab.
        tabView.setOnClickListener(tabClickListener);

        tabContainer.addView(tabView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void selectTab(int position) {
        // Selecting the current tab does nothing. If the current index has no tab, nothing changes
        // at all. Otherwise position must name an existing tab, because its child is used without
        // a null check.
        if(position != selectedIndex){
            TabItemView child = (TabItemView)tabContainer.getChildAt(selectedIndex);
            if(child != null){
                child.updateSelectedState(false);
                child = (TabItemView)tabContainer.getChildAt(position);
                child.updateSelectedState(true);
                selectedIndex = position;
                scrollToTab(position);
            }
        }
    }

    public void setDianFlags(List<Integer> indexs,boolean isShow){
        // The loop stops at the first index with no tab. For example, with 5 tabs and indexes [1,
        // 9, 2], tab 1 is updated, the loop stops at 9, and tab 2 is left unchanged.
        for(Integer ind:indexs){
            TabItemView child = (TabItemView)tabContainer.getChildAt(ind);
            if(child != null){
                child.setDianVisible(isShow);
            }else{
                break;
            }
        }
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }

    class TabItemView extends LinearLayout{
        private int index = 0;
        private Context context;
        private TextView titleView;
        private IndexInfo info;
        private LinearLayout tabLayout;
        private ImageView dianFlag;
        /**
         * Placeholder colour that initView always replaces with one chosen from the result.
         */
        private String colorHex ="#48ccb4";

        public TabItemView(Context context,AttributeSet att) {
            super(context,att);
            this.context = context;
            initView();
        }
        public TabItemView(Context context,IndexInfo info,int index) {
            super(context);
            this.index = index;
            this.info = info;
            this.context = context;
            initView();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // The tab is first measured at its natural width and remeasured at exactly the cap
            // only if it is wider. For example, with a cap of 400, a natural width of 450 becomes
            // 400.
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * When selected, the band colour fills the background and the text turns white; when
         * unselected, this is reversed. The dot is shown only if the info is flagged, with a
         * different icon per state, and this method never hides it.
         */
        public void updateSelectedState(boolean isSelected){
            if(isSelected){
                tabLayout.setBackgroundColor(Color.parseColor(colorHex));
                titleView.setTextColor(getResources().getColor(R.color.white));
                if(info != null && info.isDian()){
                    dianFlag.setVisibility(VISIBLE);
                    dianFlag.setImageResource(R.drawable.ic_analysis_dian_normal);
                }
            }else{
                tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                titleView.setTextColor(Color.parseColor(colorHex));
                if(info != null && info.isDian()){
                    dianFlag.setVisibility(VISIBLE);
                    dianFlag.setImageResource(R.drawable.ic_analysis_dian_focus);
                }
            }
        }
        /**
         *设置是否显示点标示
         * @param isVisible
         */
        public void setDianVisible(boolean isVisible){
            // The flag is written into the IndexInfo, so later calls to updateSelectedState keep
            // the dot. A shown dot uses the focus icon whatever the selection state.
            info.setDian(isVisible);
            if(isVisible){
                dianFlag.setVisibility(VISIBLE);
                dianFlag.setImageResource(R.drawable.ic_analysis_dian_focus);
            }else{
                dianFlag.setVisibility(GONE);
            }
        }
        private void initView(){
            inflate(context,R.layout.tab_view,this);
            this.setGravity(Gravity.CENTER);
            titleView = (TextView)findViewById(R.id.txt_title);
            titleView.setText(info.getIndex());
            dianFlag = (ImageView)findViewById(R.id.dian_flag);
            // Colour bands by result: below 0 is grey, [0, 0.6) is "#ff6a60", [0.6, 0.7) is
            // "#ffbe59", [0.7, 0.85) is "#5f9ef4", and 0.85 or above is "#16bfa9". For example,
            // 0.65 gives "#ffbe59".
            if(info.getResult() < 0){//该题目还没有分析结果
                colorHex = "#acacac";
            }else{
                if(info.getResult() <0.6){
                    colorHex = "#ff6a60";
                }else if(info.getResult() < 0.7){
                    colorHex = "#ffbe59";
                }else if(info.getResult() < 0.85){
                    colorHex = "#5f9ef4";
                }else {
                    colorHex = "#16bfa9";
                }
            }
            tabLayout = (LinearLayout)findViewById(R.id.layout_tab);
            // Each tab starts unselected and is highlighted afterwards by rebuildTabs or
            // selectTab.
            updateSelectedState(false);
        }
    }
}
