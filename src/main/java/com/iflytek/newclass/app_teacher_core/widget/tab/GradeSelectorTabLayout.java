/*
 * Horizontal scroll container holding a single GradeSelectorTabView stretched to its size, so a
 * tab row wider than the screen can be scrolled. Every constructor builds that child, and
 * bindViewPager and reset forward to it.
 */
package com.iflytek.newclass.app_teacher_core.widget.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Describe： 年级选择HeaderTAB
 */

public class GradeSelectorTabLayout extends HorizontalScrollView {

    private GradeSelectorTabView tabView;

    public GradeSelectorTabLayout(Context context) {
        super(context);
        initViews();
    }

    public GradeSelectorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GradeSelectorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // HorizontalScrollView accepts only one direct child, so any existing children are removed
        // first.
        removeAllViews();

        if (tabView == null) {
            tabView = new GradeSelectorTabView(getContext());
            ViewGroup.MarginLayoutParams params = new MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            this.addView(tabView, params);
        }
    }

    public void bindViewPager(int selectedIndex, ViewPager viewPager) {
        // Rebuilds the child if it is missing before delegating.
        if (tabView == null) initViews();
        tabView.bindViewPager(selectedIndex, viewPager);
    }

    /**
     * 重置TAB位置
     */
    public void reset(){
        // When no ViewPager is bound, the tab view only logs.
        tabView.reset();
    }

}
