/*
 * ListView whose measured width is forced to its widest item plus its left and right padding, so
 * the list is as wide as its widest row.
 */
package com.iflytek.elpmobile.marktool.ui.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MaxWidthListView extends ListView {
    public MaxWidthListView(Context context) {
        super(context);
    }

    public MaxWidthListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaxWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = measureContentWidth();
        // EXACTLY overrides whatever width the parent offered, even a wider one.
        int resultWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        super.onMeasure(resultWidthMeasureSpec, heightMeasureSpec);
    }

    private int measureContentWidth() {
        int maxWidth = 0;
        View itemView = null;
        // An adapter must be set before measuring. Every item is built and measured with
        // measure(0, 0), which is UNSPECIFIED in both directions, and one view is reused as
        // convertView; with 0 items the width is just the padding.
        int size = getAdapter().getCount();
        for (int i = 0; i < size; i++) {
            itemView = getAdapter().getView(i, itemView, this);
            if (itemView != null) {
                itemView.measure(0, 0);
                if (itemView.getMeasuredWidth() > maxWidth) {
                    maxWidth = itemView.getMeasuredWidth();
                }
            }
        }
        return maxWidth;
    }
}
