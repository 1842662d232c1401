package com.iflytek.ztf.ui.widget.alltopic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that shows all its rows (it does not scroll by itself), for use inside scrolling lists.
 */
public class ZtfGridView extends GridView {

    public ZtfGridView(Context context) {
        super(context);
    }

    public ZtfGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZtfGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
