/*
 * A grid layout manager whose vertical scrolling can be switched on and off at run time.
 */
package com.iflytek.gensee.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class NoScrollGridLayoutManager extends GridLayoutManager {
    /**
     * Defaults to false, so vertical scrolling stays off until setScrollEnabled(true) is called.
     */
    private boolean mIsScrollEnabled;//是否允许上下滑动

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public NoScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setScrollEnabled(boolean flag) {
        this.mIsScrollEnabled = flag;
    }

    /**
     * Both the flag and the parent's own answer must allow scrolling, so a horizontal grid never
     * scrolls vertically even when the flag is on.
     */
    @Override
    public boolean canScrollVertically() {
        // 通过重写该方法来控制滑动

        return mIsScrollEnabled && super.canScrollVertically();
    }
}
