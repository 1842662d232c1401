/*
 * Records the first item ever set as firstPage and keeps the current item within pagesBefore and
 * pagesAfter of it. setCurrentItem clamps each request, and a page listener snaps back when a
 * swipe selects a page outside the range. Both limits stay off (-1) until setPageRange is called.
 */
package com.iflytek.zkk.widget.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager of months that keeps within a range of pages before and after the page it first shows.
 */
public class CalendarViewPager extends ViewPager {
    private int pagesBefore = -1;
    private int pagesAfter = -1;
    private int firstPage = -1;

    public CalendarViewPager(Context context) {
        super(context);
        init();
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int clamped = clamp(position);
                if (clamped != position) {
                    setCurrentItem(clamped, true);
                }
            }
        });
    }

    /**
     * At most before pages back and after pages on from the first page shown.
     */
    public void setPageRange(int before, int after) {
        pagesBefore = before;
        pagesAfter = after;
    }

    private int clamp(int item) {
        // Before any item is set, nothing is clamped.
        if (firstPage < 0) {
            return item;
        }
        // With firstPage 1000 and a range of 12 before and 12 after, items stay in 988 to 1012; a
        // request for 980 becomes 988.
        if (pagesBefore >= 0 && item < firstPage - pagesBefore) {
            return firstPage - pagesBefore;
        }
        if (pagesAfter >= 0 && item > firstPage + pagesAfter) {
            return firstPage + pagesAfter;
        }
        return item;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (firstPage < 0) {
            // Recorded before clamping, so the first requested item itself becomes the anchor.
            firstPage = item;
        }
        super.setCurrentItem(clamp(item), smoothScroll);
    }
}
