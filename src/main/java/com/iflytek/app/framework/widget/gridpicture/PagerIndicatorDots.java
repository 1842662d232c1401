/*
 * Shows one dot per pager page, but only when there are two or more pages. The current dot is
 * enabled and all others are disabled, so the selector drawable shows which page is active.
 * setPageCount must come before setCurrentPage, because it builds the dots that setCurrentPage
 * indexes.
 */
package com.iflytek.app.framework.widget.gridpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app.framework.R;

import java.util.ArrayList;

public class PagerIndicatorDots extends LinearLayout {
    private int pageCount = 0;
    private ArrayList<ImageView> dots = new ArrayList<ImageView>();
    private Context context;

    public PagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PagerIndicatorDots(Context context) {
        this(context, null);
    }

    public void setPageCount(int count) {
        this.pageCount = count;
        removeAllViews();
        dots.clear();
        // With zero or one page, no dots are added and setCurrentPage does nothing.
        if (pageCount > 1) {
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(context);
                dot.setImageResource(R.drawable.dots_pager_indicator_selector);
                int padding = (int) context.getResources().getDimension(R.dimen.px10);
                dot.setPadding(padding, 0, padding, 0);
                dots.add(dot);
                addView(dot);
            }
        }
    }

    public void setCurrentPage(int index) {
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                dots.get(i).setEnabled(false);
            }
            // index must be between 0 and pageCount - 1.
            dots.get(index).setEnabled(true);
        }
    }
}
