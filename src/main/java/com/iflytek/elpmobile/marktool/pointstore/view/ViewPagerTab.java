/*
 * Lays out only its first child, at one third of its own measured width and full height, and
 * slides that child sideways by scrolling its own content as pager position updates arrive.
 * onMeasure stores the width and height that onLayout and scrollToPage then read, so both give
 * zero-sized results before the first measure pass.
 */
package com.iflytek.elpmobile.marktool.pointstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 滑动标签Layout
 */

public class ViewPagerTab extends ViewGroup {

    private Scroller scroller;
    private Context context;
    private int width;
    private int height;

    public ViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width / 3, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        Log.d("haizhang", "onMeasure mWidth = " + width);
    }

    public void scrollToPage(int position, float positionOffset, int positionOffsetPixels) {
        // The negative x scroll moves the child to the right by one third of the width per page.
        // For example, with width 900, position 1 and offset 0.5, (-1*900)/3 = -300, minus
        // round(900*0.5/3) = 150, gives scrollTo(-450, 0), which shifts the child 450 px right.
        scrollTo(-position * width / 3 - Math.round(width * positionOffset / 3), 0);
        Log.d("haizhang", "position" + position + "positionOffset" + positionOffset);
    }
}
