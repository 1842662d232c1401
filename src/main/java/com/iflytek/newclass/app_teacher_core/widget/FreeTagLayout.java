/*
 * Flow layout for tags. onMeasure places children left to right, wraps to a new row when the next
 * child would pass the measured width, and stores each child's bounds in childRects. onLayout then
 * applies those bounds, so layout depends on a measure pass over the same children.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FreeTagLayout extends ViewGroup {
    /**
     * One {left, top, right, bottom} array per child, in child order, rebuilt on every measure.
     */
    private List<int[]> childRects;

    public FreeTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        childRects = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets getMeasuredWidth(), which the wrap test below reads as the
        // available width before the final size is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;
        int currentW = 0;
        int currentH = 0;

        // 每次测量重新计算所有子view的位置
        childRects.clear();
        int childCount = getChildCount();
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Children must carry LinearLayout.LayoutParams, or this cast throws.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childView.getLayoutParams();
            // 获取 用于定义此 partent 内部 child view 位置的参数
            if (i == 0) {
                height = lp.topMargin + childView.getMeasuredHeight() + lp.bottomMargin;
            } // 第一个子view决定初始高度
            // Example with a 300-pixel width and tags 100 wide with 10-pixel side margins: each
            // tag takes 120, so tags start at x 10 and 130. The third (240 + 120 = 360 > 300)
            // moves to a new row at x 10, offset down by its own height plus margins.
            if (currentW + lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin > getMeasuredWidth()) {
                currentW = 0;
                currentH += lp.topMargin + childView.getMeasuredHeight() + lp.bottomMargin;
                height += lp.topMargin + childView.getMeasuredHeight() + lp.bottomMargin;
            }
            childRects.add(new int[]{currentW + lp.leftMargin, currentH + lp.topMargin,
                    currentW + lp.leftMargin + childView.getMeasuredWidth(), currentH + lp.topMargin + childView.getMeasuredHeight()});
            currentW += lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
            width = width > currentW ? width : currentW;
        }
        // Under EXACTLY the parent's size replaces the computed one; otherwise the content size is
        // used as computed, with no clamp to an AT_MOST limit.
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (wMode == MeasureSpec.EXACTLY)
            width = MeasureSpec.getSize(widthMeasureSpec);
        if (hMode == MeasureSpec.EXACTLY)
            height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Needs one childRects entry per child from the last measure.
            int[] rect = childRects.get(i);
            childView.layout(rect[0], rect[1], rect[2], rect[3]);
        }
    }
}
