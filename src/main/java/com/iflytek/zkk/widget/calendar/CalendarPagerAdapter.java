/*
 * Maps an almost unbounded page count onto a few reused views and onto months counted from a base
 * page. The first instantiateItem call fixes that base: the pager's current item becomes
 * basePosition and the month at that moment becomes baseMonth, and getMonth offsets from there.
 * For CalendarView pages, it sets the month each time a page is instantiated. Only on that first
 * call does it publish the month to CalendarView.currentDate, tell the callback and select today.
 */
package com.iflytek.zkk.widget.calendar;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of months over a few reused views: page p is shown by views[p % views.length]. The page
 * the pager shows first is the current month; each page further on is one month later.
 */
public class CalendarPagerAdapter<V extends View> extends PagerAdapter {
    private final V[] views;
    /**
     * -1 until the first instantiateItem; until then getMonth falls back to the month in effect
     * now.
     */
    private int basePosition = -1;
    private CustomDate baseMonth;

    public CalendarPagerAdapter(V[] views) {
        this.views = views;
    }

    public V[] getAllItems() {
        return views;
    }

    public V getItem(int position) {
        // With 3 views, pages 5 and 8 both use views[2], so two live pages must never map to the
        // same view.
        return views[position % views.length];
    }

    /**
     * The first day of the month page position shows.
     */
    public CustomDate getMonth(int position) {
        if (basePosition < 0) {
            return new CustomDate(CalendarUtils.getYear(), CalendarUtils.getMonth(), 1);
        }
        return baseMonth.addMonths(position - basePosition);
    }

    @Override
    public int getCount() {
        // A very large count lets the pager start far from both ends and swipe either way.
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        boolean first = basePosition < 0;
        if (first) {
            basePosition = container instanceof ViewPager ? ((ViewPager) container).getCurrentItem() : position;
            baseMonth = new CustomDate(CalendarUtils.getYear(), CalendarUtils.getMonth(), 1);
        }
        V view = getItem(position);
        // A reused view may still be attached for another page, so it is detached before being
        // added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        CustomDate month = getMonth(position);
        if (view instanceof CalendarView) {
            ((CalendarView) view).setDate(month);
        }
        container.addView(view);
        if (first && position == basePosition && view instanceof CalendarView) {
            CalendarView.currentDate = month;
            CalendarView.CallBack callBack = ((CalendarView) view).getCallBack();
            if (callBack != null) {
                callBack.changeDate(month);
            }
            ((CalendarView) view).selectDate(new CustomDate(CalendarUtils.getYear(), CalendarUtils.getMonth(), CalendarUtils.getDay()));
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Skips removal when the view has already been reused for another page.
        if (view.getParent() == container && getItem(position) == view) {
            container.removeView(view);
        }
    }
}
