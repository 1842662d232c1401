/*
 * A ListView that measures its height as if it had no limit, so it takes the full height of all
 * its rows.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MeasureListView extends ListView {
    private Context mContext;

    public MeasureListView(Context context) {
        this(context, null);
    }

    public MeasureListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size inside the 30 bits a MeasureSpec has for it; AT_MOST
        // lets the list size itself to its rows, up to that bound.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
