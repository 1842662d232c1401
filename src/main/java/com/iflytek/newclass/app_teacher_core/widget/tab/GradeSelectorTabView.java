/*
 * Builds a row of tabs from a ViewPager's adapter and keeps the highlight in step with the pager
 * in both directions. bindViewPager inflates one item per page, colours the chosen one, tags each
 * tab with "title:index" and registers listeners on the pager. A tab click finds its index by tag
 * and moves the pager, and the pager's onPageSelected callback then calls updateSelection to
 * recolour the old and new tabs. selectedIndex, tabCount and tabViews are shared by these paths
 * and rebuilt on each bind.
 */
package com.iflytek.newclass.app_teacher_core.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;

/**
 * Describe： 年级选择HeaderTAB
 */

public class GradeSelectorTabView extends LinearLayout implements View.OnClickListener {

    private final String logTag = "GradeSelectorTab";
    private ViewPager viewPager;
    /**
     * tabCount is the adapter count at bind time; it and the tab views change only when
     * bindViewPager runs again.
     */
    private int selectedIndex = 0, previousIndex = 0, tabCount;
    private int tabMarginRight;
    private PagerAdapter adapter;
    private ViewPager.OnAdapterChangeListener adapterChangeListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private ArrayList<View> tabViews = new ArrayList<>();

    public GradeSelectorTabView(Context context) {
        super(context);
        initView();
    }

    public GradeSelectorTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GradeSelectorTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        tabMarginRight = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(HORIZONTAL);
    }

    public void bindViewPager(int selectedIndex, ViewPager viewPager) {
        this.removeAllViews();
        this.selectedIndex = 0;
        this.previousIndex = 0;
        tabViews.clear();

        // Detaching the previous pager's listeners stops an old pager from recolouring this
        // rebuilt row.
        if (this.viewPager != null) {
            this.viewPager.removeOnAdapterChangeListener(this.adapterChangeListener);
            this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
        }
        this.viewPager = viewPager;
        // The pager must already have an adapter, because its count is read here.
        this.adapter = this.viewPager.getAdapter();
        this.tabCount = this.adapter.getCount();
        this.selectedIndex = selectedIndex;

        for (int i = 0; i < this.tabCount; i++) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(R.layout.teac_layout_tab_item, null);
            TextView content = (TextView) linearLayout.findViewById(R.id.tv_content);

            // Only the initial tab gets the selected colour and state; updateSelection handles
            // later changes.
            if (this.selectedIndex == i) {
                content.setTextColor(Color.parseColor("#05C1AE"));
                content.setSelected(true);
            } else {
                content.setTextColor(Color.parseColor("#444444"));
                content.setSelected(false);
            }

            content.setText(this.adapter.getPageTitle(i));
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.rightMargin = tabMarginRight;
            // The index in the tag keeps tags distinct when two pages share a title, which onClick
            // relies on.
            linearLayout.setTag(this.adapter.getPageTitle(i)+":"+i);
            this.addView(linearLayout, params);
            tabViews.add(linearLayout);
            linearLayout.setOnClickListener(this);
        }

        // The adapter change listener only logs and does not rebuild the tabs.
        this.viewPager.addOnAdapterChangeListener(this.adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter pagerAdapter, @Nullable PagerAdapter pagerAdapter1) {
                Log.d(logTag, "ViewPager适配器已改变");
            }
        });
        this.viewPager.addOnPageChangeListener(this.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                updateSelection(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Moving the pager last lets onPageSelected run updateSelection through the new listener
        // when the page changes.
        this.viewPager.setCurrentItem(this.selectedIndex);
    }

    public void reset() {
        // Rebuilds the whole row with the first tab selected and moves the pager to page 0.
        if (this.viewPager != null) this.bindViewPager(0, this.viewPager);
        else Log.i(logTag, "重置失败，未绑定ViewPager");
    }

    final void updateSelection(int position) {
        // Positions past the last tab are logged and ignored, and the highlight stays where it
        // was.
        if (position >= this.tabCount)
            Log.i(logTag, "TAB选择异常：TAB总数(" + this.tabCount + ")，当前选择Position(" + position + ")");
        else {
            // The old tab is recoloured as unselected before the new position takes the selected
            // colour; if position equals selectedIndex, the same tab is cleared and then selected
            // again.
            this.previousIndex = this.selectedIndex;
            TextView previousContent = (TextView) tabViews.get(previousIndex).findViewById(R.id.tv_content);
            previousContent.setTextColor(Color.parseColor("#444444"));
            previousContent.setSelected(false);
            this.selectedIndex = position;
            TextView currentContent = (TextView) tabViews.get(selectedIndex).findViewById(R.id.tv_content);
            currentContent.setTextColor(Color.parseColor("#05C1AE"));
            currentContent.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // A tag that is not a String makes this cast throw, and the catch logs it.
            String tag = (String)view.getTag();
            if (tabViews!=null){
                for (int i =0; i<tabViews.size();i++){
                    if (tabViews.get(i).getTag().equals(tag)){
                        // The highlight moves when the pager reports the new page, not here.
                        viewPager.setCurrentItem(i,true);
                    }
                }
            }

        } catch (Exception ex) {
            Log.i(logTag, "TAB选择异常，未能成功转换点击View标签TAG：" + ex.getMessage());
        }

    }


}
