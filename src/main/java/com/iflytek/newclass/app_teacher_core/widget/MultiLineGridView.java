/*
 * Changes only how height is measured; width and all other GridView behaviour are left to the
 * superclass.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 多行网格：按全部内容的高度测量，放在列表条目中时不自己滚动
 */
public class MultiLineGridView extends GridView {

    public MultiLineGridView(Context context) {
        super(context);
    }

    public MultiLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes GridView measure all its rows. Shifting MAX_VALUE
        // right by 2 keeps the size inside the bits a MeasureSpec has next to its mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
