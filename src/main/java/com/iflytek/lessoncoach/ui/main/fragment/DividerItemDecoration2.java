/*
 * Draws a line-shaped divider between RecyclerView items and reserves room for it, taking the
 * drawable from the theme's listDivider attribute. getItemOffsets adds space after each item along
 * the list's axis, and onDraw paints the divider into that space, choosing drawVertical or
 * drawHorizontal from the LinearLayoutManager's orientation. Any other layout manager makes both
 * callbacks throw IllegalStateException.
 */
package com.iflytek.lessoncoach.ui.main.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为 RecyclerView 绘制分割线，仅支持 LinearLayoutManager。
 */

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * 实例化属性
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    /**
     * 分割线 Drawable
     */
    private Drawable mDivider;

    /**
     * Reads the theme's listDivider once; every item shares this one drawable, so its intrinsic
     * size sets both the offset and the drawn size.
     */
    public DividerItemDecoration2(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        //获取默认分割线
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Called on every draw and offset pass; a failed cast is rethrown as IllegalStateException
     * carrying the original cause.
     */
    private int getOrientation(RecyclerView parent) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } catch (ClassCastException e) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (getOrientation(parent) == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * For a vertical list, draws a horizontal strip under each attached child, spanning the
     * parent's width inside its padding. For a child whose bottom plus bottom margin is 100 and a
     * divider 2 pixels high, the strip covers 100 to 102, with both edges clamped into the padded
     * area.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //绘制分割线
            final int ntop = Math.max(top, child.getBottom() + params.bottomMargin);
            final int nbottom = Math.min(bottom, ntop + mDivider.getIntrinsicHeight());
            mDivider.setBounds(left, ntop, right, nbottom);
            mDivider.draw(c);
        }
    }

    /**
     * Mirrors drawVertical for a horizontal list: a vertical strip right of each child, as wide as
     * the divider's intrinsic width and clamped between the padded left and right edges.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //绘制分割线
            final int left1 = Math.max(left, child.getRight() + params.rightMargin);
            final int right1 = Math.min(right, left1 + mDivider.getIntrinsicWidth());
            mDivider.setBounds(left1, top, right1, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Gives every item the same trailing inset, bottom for vertical and right for horizontal,
     * which is the space the draw methods fill.
     */
    @Override
    //通过 getItemOffsets() 为分割线留出偏移
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (getOrientation(parent) == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }

    }
}
