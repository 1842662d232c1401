/*
 * GridView that, unless setHaveScrollbar(true) is called, replaces its height constraint so it
 * measures to the full height of all its rows instead of the parent's limit.
 */
package com.iflytek.module_mark_homework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AllSizeGridView extends GridView {

    private boolean haveScrollbar = false;

    public AllSizeGridView(Context context) {
        super(context);
    }

    public AllSizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllSizeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHaveScrollbar(boolean haveScrollbar){
        this.haveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the default false, the height spec becomes AT_MOST Integer.MAX_VALUE >> 2, which is
        // 536870911 px. The shift keeps the size within the 30 low bits a MeasureSpec holds, since
        // the top two bits store the mode.
        if (!haveScrollbar) {
             /*
             第二个参数Integer.MAX_VALUE >> 2,
             此参数值不一定 只要是大于等于整个内容的高度即可
             */
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            // With the scrollbar flag on, the parent's height spec is used unchanged, as in a
            // plain GridView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
