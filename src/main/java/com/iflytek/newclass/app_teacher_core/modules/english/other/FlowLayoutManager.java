/*
 * Lays out RecyclerView items left to right, wrapping to a new row when the next item would pass
 * the right padding edge, and scrolls the whole block vertically. onLayoutChildren places every
 * item in one pass and records the content height; scrollVerticallyBy clamps the scroll offset
 * against that height and shifts the attached children.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子项从左到右排列，放不下时换行，整体可纵向滚动
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Current scroll position in pixels, kept between 0 and totalHeight minus the view height;
     * layout subtracts it from every top.
     */
    private int verticalOffset;
    /**
     * Content height including paddings, set by onLayoutChildren; before the first layout it is 0,
     * so scrolling moves nothing.
     */
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaching first lets getViewForPosition reuse the scrapped views on each layout pass.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            verticalOffset = 0;
            totalHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int right = getWidth() - getPaddingRight();
        // Every item is laid out, not just the visible ones, so the work grows with the item
        // count.
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The left > padding check keeps an item wider than the row on the current row instead
            // of wrapping again; with padding 0, an item 300 wide against a right edge of 280 at
            // left 0 is placed anyway.
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(child, left + lp.leftMargin, top + lp.topMargin - verticalOffset,
                    left + width - lp.rightMargin, top + height - lp.bottomMargin - verticalOffset);
            // Example: right edge 300 and items 120 wide: the first two end at 240, the third
            // would reach 360 > 300, so it starts a new row at top + lineHeight.
            left += width;
            // A row is as tall as its tallest item, including margins.
            lineHeight = Math.max(lineHeight, height);
        }
        // The last row is never closed inside the loop, so its lineHeight is added here.
        totalHeight = top + lineHeight + getPaddingBottom();
        int maxOffset = Math.max(0, totalHeight - getHeight());
        // After items are removed the old offset can exceed the new maximum; shifting children
        // down by the difference and clamping keeps the content bottom at the view bottom.
        if (verticalOffset > maxOffset) {
            offsetChildrenVertical(verticalOffset - maxOffset);
            verticalOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, totalHeight - getHeight());
        // Example: totalHeight 1000 and height 400 give maxOffset 600; at offset 550 a dy of 100
        // is clamped to 600, so only 50 is consumed and returned.
        int target = Math.max(0, Math.min(maxOffset, verticalOffset + dy));
        int consumed = target - verticalOffset;
        verticalOffset = target;
        // Negated because a positive dy moves the content up.
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
