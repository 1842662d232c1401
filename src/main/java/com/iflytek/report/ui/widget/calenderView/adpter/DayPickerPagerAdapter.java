/*
 * Serves one page per month between a min and a max date and turns day taps into a start–end
 * range. setMinMaxDate fixes the page count, and instantiateItem maps a page to its month and year
 * and limits the selectable days in the first and last months. The live MonthViews are kept in
 * items, so each change to the chosen days is pushed to all of them as marked days. The listener
 * hears about a range only once both ends are chosen.
 */
package com.iflytek.report.ui.widget.calenderView.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.report.ui.widget.calenderView.MonthView;
import com.iflytek.report.ui.widget.calenderView.TimeRange;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 按月分页的日历Adapter，两次点击选出一个起止日期区间
 */
public class DayPickerPagerAdapter extends PagerAdapter {
    private static final int MONTHS_IN_YEAR = 12;

    private final Calendar minDate = Calendar.getInstance();
    private final Calendar maxDate = Calendar.getInstance();
    /**
     * Live pages keyed by position, added in instantiateItem and removed in destroyItem.
     * updateMarkedDays and getPageTitle reach only the pages held here.
     */
    private final SparseArray<MonthView> items = new SparseArray<>();
    private final LayoutInflater inflater;
    private final int layoutResId;
    private final int calendarViewId;

    /**
     * A non-null startDay with a null endDay means the first tap of a range is waiting for its
     * second.
     */
    private Calendar startDay;
    private Calendar endDay;
    /**
     * Only stored and returned by this adapter.
     */
    private int displayedMonth;
    /**
     * Sunday for every page, since nothing in this adapter changes it.
     */
    private int firstDayOfWeek = Calendar.SUNDAY;
    private int count;

    private OnDaySelectedListener onDaySelectedListener;

    public interface OnDaySelectedListener {
        void onDaySelected(DayPickerPagerAdapter view, TimeRange range);
    }

    public DayPickerPagerAdapter(Context context, int layoutResId, int calendarViewId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.calendarViewId = calendarViewId;
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        onDaySelectedListener = listener;
    }

    public void setDisplayedMonth(int month) {
        displayedMonth = month;
    }

    public int getDisplayedMonth() {
        return displayedMonth;
    }

    public void setMinMaxDate(Calendar min, Calendar max) {
        minDate.setTimeInMillis(min.getTimeInMillis());
        maxDate.setTimeInMillis(max.getTimeInMillis());
        final int diffYear = maxDate.get(Calendar.YEAR) - minDate.get(Calendar.YEAR);
        final int diffMonth = maxDate.get(Calendar.MONTH) - minDate.get(Calendar.MONTH);
        // Counts months inclusively. For example, from min March 2020 (month 2) to max January
        // 2021 (month 0), diffYear is 1 and diffMonth is -2, so count = -2 + 12 + 1 = 11.
        count = diffMonth + MONTHS_IN_YEAR * diffYear + 1;
        // getCount reads count, so the pager has to be told that it changed.
        notifyDataSetChanged();
    }

    public void setSelectedRange(TimeRange range) {
        // A null range clears both ends. The Calendars are kept by reference, not copied.
        startDay = range == null ? null : range.getStartTime();
        endDay = range == null ? null : range.getEndTime();
        updateMarkedDays();
    }

    public int getPositionForDay(Calendar day) {
        if (day == null) {
            return -1;
        }
        // Inverse of getMonthForPosition and getYearForPosition. With min March 2020, a day in
        // January 2021 gives 1 * 12 + (0 - 2) = 10. Days before min give negative values and a
        // null day gives -1; both are returned as they are.
        final int yearOffset = day.get(Calendar.YEAR) - minDate.get(Calendar.YEAR);
        final int monthOffset = day.get(Calendar.MONTH) - minDate.get(Calendar.MONTH);
        return yearOffset * MONTHS_IN_YEAR + monthOffset;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so new min and
        // max dates reach months already on screen.
        return POSITION_NONE;
    }

    private int getMonthForPosition(int position) {
        // For example, with min month 2 (March) and position 10, (10 + 2) % 12 = 0, which is
        // January. getYearForPosition gives (10 + 2) / 12 = 1 year after min's year.
        return (position + minDate.get(Calendar.MONTH)) % MONTHS_IN_YEAR;
    }

    private int getYearForPosition(int position) {
        final int yearOffset = (position + minDate.get(Calendar.MONTH)) / MONTHS_IN_YEAR;
        return yearOffset + minDate.get(Calendar.YEAR);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View itemView = inflater.inflate(layoutResId, container, false);
        final MonthView monthView = (MonthView) itemView.findViewById(calendarViewId);
        monthView.setOnDayClickListener(new MonthView.OnDayClickListener() {
            @Override
            public void onDayClick(MonthView view, Calendar day) {
                onDayClicked(day);
            }
        });
        final int month = getMonthForPosition(position);
        final int year = getYearForPosition(position);
        // Only the min and max months are clipped. Every other month enables days 1 through 31,
        // and the upper bound is 31 even for shorter months.
        final int enabledDayRangeStart = (minDate.get(Calendar.MONTH) == month && minDate.get(Calendar.YEAR) == year)
                ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
        final int enabledDayRangeEnd = (maxDate.get(Calendar.MONTH) == month && maxDate.get(Calendar.YEAR) == year)
                ? maxDate.get(Calendar.DAY_OF_MONTH) : 31;
        monthView.setDate(getMarkedDays(month, year), month, year, firstDayOfWeek, enabledDayRangeStart, enabledDayRangeEnd);
        // Registered so that later selection changes reach this page through updateMarkedDays.
        items.put(position, monthView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        items.remove(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final MonthView monthView = items.get(position);
        // Null for a page that is not currently instantiated.
        return monthView == null ? null : monthView.getTitle();
    }

    private void onDayClicked(Calendar day) {
        // On the first tap, or on a tap after a finished range, a new range starts at this day and
        // the old end is dropped.
        if (startDay == null || endDay != null) {
            startDay = day;
            endDay = null;
        } else if (day.before(startDay)) {
            endDay = startDay;
            startDay = day;
        } else {
            // A second tap on or after the start closes the range; tapping the start day again
            // gives a one-day range.
            endDay = day;
        }
        updateMarkedDays();
        // Fires only on the tap that completes a range, never on the first tap.
        if (onDaySelectedListener != null && endDay != null) {
            // Passes the adapter's own Calendars, not copies.
            onDaySelectedListener.onDaySelected(this, new TimeRange(startDay, endDay));
        }
    }

    /**
     * 第一个为开始日，第二个为结束日，不在本月的为 -1
     */
    private ArrayList<Integer> getMarkedDays(int month, int year) {
        ArrayList<Integer> days = new ArrayList<>();
        days.add(dayInMonth(startDay, month, year));
        days.add(dayInMonth(endDay, month, year));
        return days;
    }

    /**
     * Returns -1 when the day is null or falls in another month or year.
     */
    private static int dayInMonth(Calendar day, int month, int year) {
        if (day != null && day.get(Calendar.MONTH) == month && day.get(Calendar.YEAR) == year) {
            return day.get(Calendar.DAY_OF_MONTH);
        }
        return -1;
    }

    private void updateMarkedDays() {
        // Refreshes only live pages; pages built later get the current marks from instantiateItem.
        for (int i = 0; i < items.size(); i++) {
            final int position = items.keyAt(i);
            items.valueAt(i).setMarkedDays(getMarkedDays(getMonthForPosition(position), getYearForPosition(position)));
        }
    }
}
