/*
 * Sizes a ListView to fit its widest row and, when it has more than six rows, to exactly six times
 * the height of the first row. onMeasure asks the adapter to build and measure rows through the
 * two helpers, then hands EXACTLY specs to ListView's own measuring.
 */
package com.iflytek.icola.lib_base.views.spinnerView;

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
        // measure the max width of children
        int width = getMaxWidthOfChildren() + getPaddingLeft() + getPaddingRight();
        // limit the height to 6 item heights when
        // there are more than 6 items
         if (getAdapter().getCount() > 6) {
            // Example: a first row 40px tall with 9 rows gives 6 × 40 = 240px, so the rows past
            // the sixth are reached by scrolling.
            int height = getMaxHeightOfChildren();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * return the max width of children
     */
    private int getMaxWidthOfChildren() {
        int numColumns = this.getAdapter().getCount();
        int maxWidth = 0;
        View view = null;
        for (int i = 0; i < numColumns; i++) {
            // The previous row view goes back in as the convert view, so an adapter that recycles
            // can build all rows from one view.
            view = getAdapter().getView(i, view, this);
            if (view != null) {
                // Zero specs are UNSPECIFIED in both directions, so each row reports its natural
                // width without being clipped by this list.
                view.measure(0, 0);
                if (view.getMeasuredWidth() > maxWidth)
                    maxWidth = view.getMeasuredWidth();
            }
        }
        return maxWidth;
    }

    /**
     * return the height of the first item multiplied by the item count,
     * at most 6 items
     */
    private int getMaxHeightOfChildren() {
        int childrenCount = this.getAdapter().getCount();
        int maxHeight = 0;
        if (childrenCount > 0) {
            // Only row 0 is measured, and every row is taken to be that tall; an empty adapter
            // gives a height of 0.
            View view = this.getAdapter().getView(0, null, this);
            view.measure(0, 0);
            if (childrenCount > 6)
                maxHeight = view.getMeasuredHeight() * 6;
            else
                maxHeight = view.getMeasuredHeight() * childrenCount;
        }
        return maxHeight;
    }

}
