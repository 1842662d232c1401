/*
 * ListView that measures itself to the summed height of all rows, unless setHaveScrollbar(true)
 * restores the parent's height limit.
 */
package com.iflytek.module_mark_homework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Description: 阅卷包自定义长度的ListView
 */

public class AllSizeListView extends ListView {

    private boolean haveScrollbar = false;

    public AllSizeListView(Context context) {
        super(context);
    }

    public AllSizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllSizeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHaveScrollbar(boolean haveScrollbar){
        this.haveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // false is the default: height is measured AT_MOST 536870911 px (Integer.MAX_VALUE >> 2).
        // The shift stops the size from spilling into the two mode bits of the MeasureSpec.
        if (!haveScrollbar) {
        /*
        第二个参数Integer.MAX_VALUE >> 2,
         此参数值不一定 只要是大于等于整个内容的高度即可
        */
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            // Flag on: the given height spec is passed through, so the list is bounded like a
            // normal ListView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
