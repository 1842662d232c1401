/*
 * Displays a calendar as horizontally paged months, with one ViewPager page per month from the
 * minimum to the maximum date and previous/next buttons drawn over the month header. The selected
 * date is kept in selectedCalendar and clamped into the min/max bounds. Each change of a bound
 * rebuilds the adapter's month range and re-clamps the selection through updateMonthRange.
 * Selections made inside the pages arrive from DayPickerPagerAdapter and are relayed to this
 * view's OnDaySelectedListener. setRange pushes a range into the adapter and turns to the month of
 * its end.
 */
package com.iflytek.report.ui.widget.calenderView;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.iflytek.report.R;
import com.iflytek.report.ui.widget.calenderView.utils.RangeUtils;
import com.iflytek.report.ui.widget.calenderView.adpter.DayPickerPagerAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DayPickerView extends ViewGroup {
    /**
     * Fallback bounds, used when the built-in bound strings cannot be parsed.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;
    /**
     * Month/day/year pattern used by parseDate, e.g. "12/31/2100".
     */
    private static final String DATE_PATTERN = "MM/dd/yyyy";
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
            DATE_PATTERN);

    final DayPickerPagerAdapter adapter;
    final ViewPager viewPager;

    final ImageButton prevButton;
    final ImageButton nextButton;

    private final Calendar selectedCalendar = Calendar.getInstance();
    private final Calendar minCalendar = Calendar.getInstance();
    private final Calendar maxCalendar = Calendar.getInstance();
    /**
     * Scratch calendar created on first use by getTempCalendar and overwritten by each call, so a
     * returned instance is only valid until the next call.
     */
    private Calendar tempCalendar;

    OnDaySelectedListener onDaySelectedListener;

    public interface OnDaySelectedListener {
        void onDaySelected(DayPickerView view, TimeRange range);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without attaching it, so its children can be moved into this view below.
        final ViewGroup container = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.day_picker_content_material, this, false);
        adapter = new DayPickerPagerAdapter(context,
                R.layout.date_picker_month_item_material, R.id.month_view);

        // Transfer all children from the inflated XML file to our layout.
        while (container.getChildCount() > 0) {
            // Always takes index 0, because each removal shifts the remaining children down.
            final View child = container.getChildAt(0);
            container.removeViewAt(0);
            addView(child);
        }

        prevButton = (ImageButton) findViewById(R.id.prev);
        prevButton.setOnClickListener(onClickListener);

        nextButton = (ImageButton) findViewById(R.id.next);
        nextButton.setOnClickListener(onClickListener);

        viewPager = (ViewPager) findViewById(R.id.day_picker_view_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);

        // Set up min and max dates.
        final Calendar tempCalendar = Calendar.getInstance();
        if (!parseDate("01/01/1900", tempCalendar)) {
            // Calendar months are zero-based, so 0 here is January and 11 below is December.
            tempCalendar.set(MIN_YEAR, 0, 1);
        }
        final long minDate = tempCalendar.getTimeInMillis();
        if (!parseDate("12/31/2100", tempCalendar)) {
            tempCalendar.set(MAX_YEAR, 11, 31);
        }
        final long maxDate = tempCalendar.getTimeInMillis();
        if (maxDate < minDate) {
            throw new IllegalArgumentException(
                    "maxDate must be >= minDate");
        }

        // Starts at the current time, clamped into the bounds; with the default bounds, any moment
        // between 1900 and 2100 is kept as it is.
        final long setDate = RangeUtils.constrain(System
                        .currentTimeMillis(), minDate, maxDate);

        // setMinDate and setMaxDate each call updateMonthRange, which re-clamps the still-default
        // selection without storing it. setDateInMillis then stores the clamped start date as the
        // selection and turns to its page without animation.
        setDisplayedMonth(1);
        setMinDate(minDate);
        setMaxDate(maxDate);
        setDateInMillis(setDate, false);

        // Proxy selection callbacks to our own listener.
        adapter.setOnDaySelectedListener(new DayPickerPagerAdapter.OnDaySelectedListener() {
            @Override
            public void onDaySelected(DayPickerPagerAdapter view, TimeRange range) {
                if (onDaySelectedListener != null) {
                    onDaySelectedListener.onDaySelected(DayPickerView.this, range);
                }
            }
        });
    }

    public DayPickerView(Context context) {
        this(context, null);
    }

    /**
     * Page index counts months from minCalendar's month, so page 0 is the minimum month.
     */
    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentPage(int page) {
        viewPager.setCurrentItem(page, false);
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.onDaySelectedListener = listener;
    }

    public void setDisplayedMonth(int month) {
        adapter.setDisplayedMonth(month);
    }

    public int getAdapterPosition() {
        return adapter.getDisplayedMonth();
    }

    /**
     * Each bound change rebuilds the pager's month range and re-clamps the selection.
     */
    public void setMinDate(long minDate) {
        minCalendar.setTimeInMillis(minDate);
        updateMonthRange();
    }

    public long getMinDate() {
        return minCalendar.getTimeInMillis();
    }

    public void setMaxDate(long maxDate) {
        maxCalendar.setTimeInMillis(maxDate);
        updateMonthRange();
    }

    public long getMaxDate() {
        return maxCalendar.getTimeInMillis();
    }

    /********************************************/
    /*************** 设置日期 ****************/
    /********************************************/

    /**
     * @see {@link #setDateInMillis(long, boolean)}
     */
    public void setDateInMillis(long milliseconds) {
        setDateInMillis(milliseconds, false);
    }

    /**
     * fromUser is passed as true, so the clamped value always becomes the selection.
     */
    public void setDateInMillis(long milliseconds, boolean animate) {
        updateDate(milliseconds, animate, true);
    }

    /**
     * Clamps milliseconds into [min, max] and turns the pager to that month. Example: with a
     * minimum of 1 Jan 1900, a value in 1850 becomes the minimum time and, because it was out of
     * range, is stored even when fromUser is false. An in-range value with fromUser false only
     * moves the page and leaves selectedCalendar untouched.
     */
    private void updateDate(long milliseconds, boolean animate,
                            boolean fromUser) {
        final boolean outOfRange;
        if (milliseconds < minCalendar.getTimeInMillis()) {
            milliseconds = minCalendar.getTimeInMillis();
            outOfRange = true;
        } else if (milliseconds > maxCalendar.getTimeInMillis()) {
            milliseconds = maxCalendar.getTimeInMillis();
            outOfRange = true;
        } else {
            outOfRange = false;
        }

        Calendar tempCalendar = getTempCalendar(milliseconds);
        if (fromUser || outOfRange) {
            selectedCalendar.setTimeInMillis(milliseconds);
        }

        // setCurrentItem is skipped when the pager is already on the right page.
        final int position = getPageForDate(milliseconds);
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position, animate);
        }
    }

    private Calendar getTempCalendar(long timeInMills) {
        if (tempCalendar == null) {
            tempCalendar = Calendar.getInstance();
        }
        tempCalendar.setTimeInMillis(timeInMills);
        return tempCalendar;
    }

    /**
     * The page is the month distance from the minimum, clamped to [0, distance from min to max].
     * Example: a minimum of January 1900 and a date in March 1901 give 12 + 2 = 14. A date before
     * the minimum month gives a negative distance, which is clamped to 0.
     */
    private int getPageForDate(long timeInMillis) {
        final int maxPage = getMonthDiff(minCalendar, maxCalendar);
        final int page = getMonthDiff(minCalendar, getTempCalendar(timeInMillis));
        return RangeUtils.constrain(page, 0, maxPage);
    }

    /**
     * Counts whole calendar months between the two dates and ignores days; the result is negative
     * when currCal's month comes before minCal's. Example: December 1999 to January 2000 gives 12
     * + (0 - 11) = 1.
     */
    private int getMonthDiff(Calendar minCal, Calendar currCal) {
        int intMinYear = minCal.get(Calendar.YEAR);
        int intMaxYear = currCal.get(Calendar.YEAR);
        int intMinMon = minCal.get(Calendar.MONTH);
        int intMaxMon = currCal.get(Calendar.MONTH);
        final int month = (intMaxYear - intMinYear) * 12
                + (intMaxMon - intMinMon);
        return month;
    }

    /********************************************/
    /*************** viewpager操作 ****************/
    /********************************************/

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager alone decides this view's size. The buttons are then measured to be at most as
        // large as the pager, because they are laid over it.
        measureChild(viewPager, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewPager.getMeasuredWidthAndState(),
                viewPager.getMeasuredHeightAndState());

        final int width = viewPager.getMeasuredWidth();
        final int height = viewPager.getMeasuredHeight();
        final int pickerWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.AT_MOST);
        final int pickerHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.AT_MOST);
        prevButton.measure(pickerWidthMeasureSpec, pickerHeightMeasureSpec);
        nextButton.measure(pickerWidthMeasureSpec, pickerHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // In a right-to-left layout, the next button sits on the left and the previous button on
        // the right.
        final ImageButton leftButton, rightButton;
        if (isRtl()) {
            leftButton = nextButton;
            rightButton = prevButton;
        } else {
            leftButton = prevButton;
            rightButton = nextButton;
        }
        final int width = right - left;
        final int height = bottom - top;
        viewPager.layout(0, 0, width, height);
        // Button positions come from the first pager child, cast to MonthView; until a page
        // exists, only the pager is laid out.
        final MonthView monthView = (MonthView) viewPager.getChildAt(0);
        if (monthView != null) {
            final int monthHeight = monthView.getScaledMonthHeight();
            final int cellWidth = monthView.getCellWidth();
            // Vertically center the previous/next buttons within the month header,
            // horizontally center within the day cell.
            final int leftDW = leftButton.getMeasuredWidth();
            final int leftDH = leftButton.getMeasuredHeight();
            // Example: a top padding of 8, a month header of 100 and a button height of 40 give a
            // top of 8 + 30 = 38, which centres the button in the header. The left offset centres
            // it in the first day cell the same way.
            final int leftIconTop = monthView.getPaddingTop()
                    + (monthHeight - leftDH) / 2;
            final int leftIconLeft = monthView.getPaddingLeft()
                    + (cellWidth - leftDW) / 2;
            leftButton.layout(leftIconLeft, leftIconTop, leftIconLeft + leftDW,
                    leftIconTop + leftDH);

            final int rightDW = rightButton.getMeasuredWidth();
            final int rightDH = rightButton.getMeasuredHeight();
            final int rightIconTop = monthView.getPaddingTop()
                    + (monthHeight - rightDH) / 2;
            // Mirrors the left button, measured from the right edge minus the right padding, so it
            // centres over the last day cell.
            final int rightIconRight = width - monthView.getPaddingRight()
                    - (cellWidth - rightDW) / 2;
            rightButton.layout(rightIconRight - rightDW, rightIconTop,
                    rightIconRight, rightIconTop + rightDH);
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // A new layout pass swaps the buttons to their new sides.
        requestLayout();
    }

    public boolean isRtl() {
        // getLayoutDirection exists from API 17; older devices are treated as left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    public void updateMonthRange() {
        adapter.setMinMaxDate(minCalendar, maxCalendar);
        // An offscreen limit equal to the page count keeps every month page that the pager has
        // created.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // fromUser false keeps the selection unless the new bounds force it to be clamped.
        updateDate(selectedCalendar.getTimeInMillis(), false, false);
        updateNavButtons(viewPager.getCurrentItem());
    }

    /**
     * childCount holds a page position here. Example: with 3 pages, position 0 hides prev,
     * position 2 hides next and position 1 shows both. INVISIBLE keeps the buttons' layout space.
     */
    private void updateNavButtons(int childCount) {
        final boolean hasPrev = childCount > 0;
        final boolean hasNext = childCount < (adapter.getCount() - 1);
        prevButton.setVisibility(hasPrev ? VISIBLE : INVISIBLE);
        nextButton.setVisibility(hasNext ? VISIBLE : INVISIBLE);
    }

    private final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int increment;
            if (v == prevButton) {
                increment = -1;
            } else if (v == nextButton) {
                increment = 1;
            } else {
                return;
            }
            // Steps one month with animation; ViewPager clamps a position past either end.
            final int nextPosition = increment + viewPager.getCurrentItem();
            viewPager.setCurrentItem(nextPosition, true);
        }
    };

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int positionOne, float offset, int offsetValueTwo) {
            // alpha = |0.5 - offset| * 2, so the buttons are opaque at rest (offset 0 gives 1),
            // vanish halfway through a swipe (0.5 gives 0) and return as it ends (0.9 gives 0.8).
            float alpha = 0.5f - offset;
            alpha = Math.abs(alpha);
            alpha *= 2.0f;
            prevButton.setAlpha(alpha);
            nextButton.setAlpha(alpha);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // We don't care
        }

        @Override
        public void onPageSelected(int position) {
            // Refreshes button visibility for the page the swipe settled on.
            updateNavButtons(position);
        }
    };

    /********************************************/
    /*************** utli操作 ****************/
    /********************************************/
    public static boolean parseDate(String date, Calendar outDate) {
        // Returns false and leaves outDate unchanged for null, empty or unparseable input; a parse
        // failure is only logged.
        if (date != null && !date.isEmpty()) {
            try {
                outDate.setTime(DATE_FORMAT.parse(date));
                return true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /********************************************/
    /*************** 区域操作 ****************/
    /********************************************/
    public void setRange(final TimeRange range) {
        // range must not be null, because its end time is read when the delayed task runs.
        adapter.setSelectedRange(range);
        // The page change is posted to run 10 ms later on the pager's thread. It then turns to the
        // month that holds range.getEndTime(), using setCurrentItem's default scrolling.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(adapter.getPositionForDay(range.getEndTime()));
            }
        }, 10);
    }

}
