/*
 * Draws one calendar month as a title, a row of weekday labels and a grid of day numbers, and
 * turns taps on that grid into day-click callbacks. setDate fills the month, year, first weekday,
 * enabled range and marked days, and derives the day count, row count and today's day from them.
 * onLayout splits the laid-out content area into header heights, a cell width and a row height.
 * onDraw and getDayAtPoint both place a day with the same column offset, getFirstDayOffset, so
 * drawing and hit-testing agree. Touch handling records the pressed day, which drawDays reads to
 * paint the press circle.
 */
package com.iflytek.report.ui.widget.calenderView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.report.R;
import com.iflytek.report.ui.widget.calenderView.utils.RangeUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MonthView extends View {
    /**
     * Skeleton for month name plus year, handed to getBestDateTimePattern so the locale picks the
     * field order.
     */
    private static final String DATE_PATTERN = "MMMMy";
    private static final int DAYS_IN_WEEK = 7;
    /**
     * Day of month used when positioning the shared calendar at the start of the month.
     */
    private static final int FIRST_DAY = 1;
    /**
     * Value used for unset day selection, week, etc.
     */
    private static final int NO_VALUE = -1;
    /**
     * Number of weeks displayed at one time.
     */
    private static final int WEEK_ROWS = 6;
    /**
     * Paints are allocated once here and configured in initPaints; drawDays changes some paint
     * colors for each day it draws.
     */
    private final TextPaint monthPaint = new TextPaint();
    private final TextPaint dayOfWeekPaint = new TextPaint();
    private final Paint selectedCirclePaint = new Paint();
    private final Paint disabledCirclePaint = new Paint();
    private final Paint markedCirclePaint = new Paint();
    /**
     * Cached size for performing measurements.
     */
    private final int monthHeight;
    /**
     * Preferred pixel sizes from resources, read once in the constructor; onMeasure uses them for
     * the preferred size and onLayout scales the header heights from them.
     */
    private final int dayOfWeekHeight;
    private final int dayHeight;
    private final int dayWidth;
    /**
     * Temporary calendar used for date calculations.
     */
    private final Calendar calendar;
    /**
     * Used for drawing dates.
     */
    private final TextPaint dayPaint = new TextPaint();
    /**
     * Never assigned here; day text colors are chosen in drawDays instead.
     */
    private ColorStateList textColors;
    /**
     * Holds seven labels in display order, column 0 first, rewritten by initDayOfWeekLabels
     * whenever firstDayOfWeek changes.
     */
    private final String[] dayOfWeekLabels = new String[DAYS_IN_WEEK];
    /**
     * Upper bound for dayRadius; the circle also shrinks to fit half the cell width and half the
     * row height.
     */
    private final int selectorRadius;
    private final Locale locale;
    /**
     * Formats day numbers with the locale's digits.
     */
    private final NumberFormat localizedFormat;
    /**
     * First day of the week, in Calendar.DAY_OF_WEEK format.
     */
    private int firstDayOfWeek = FIRST_DAY;
    /**
     * How many days are in this month.
     */
    private int daysInMonth;
    /**
     * Which month is displayed by this view.
     */
    private int month;
    /**
     * Which year is displayed by this view.
     */
    private int year;
    /**
     * The day last pressed, following the finger.
     */
    private int selectedDay = NO_VALUE;
    /**
     * How many week rows are shown for the current month.
     */
    private int weekRowCount;
    /**
     * Day of the month that is today, or NO_VALUE.
     */
    private int todayDay = NO_VALUE;
    /**
     * The title displayed at the top.
     */
    private String title;
    /**
     * Header and row sizes after scaling to the laid-out height; these are 0 until onLayout runs.
     */
    private int scaledMonthHeight;
    private int scaledDayOfWeekHeight;
    private int scaledDayHeight;
    /**
     * Content width divided by seven in onLayout, with integer division dropping any remainder.
     */
    private int cellWidth;
    /**
     * Which day of the month is currently pressed, if any.
     */
    private int touchedDay = NO_VALUE;
    /**
     * Whether we're in the middle of a touch event.
     */
    private boolean touching = false;
    /**
     * Callback for wrapping up clicks.
     */
    private OnDayClickListener dayClickListener;
    /**
     * First enabled day.
     */
    private int minDay = 1;
    /**
     * Last enabled day.
     */
    private int maxDay = 31;
    /**
     * Day of the week on which the month begins.
     */
    private int firstDayOfMonthWeekday;
    /**
     * Size inside the padding, stored by onLayout and used to bound touches and to mirror columns
     * for right-to-left layouts.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Circle radius for marked and pressed days, recomputed in updateScaledDayHeight.
     */
    private int dayRadius;
    /**
     * Day numbers to highlight; setDate and setMarkedDays store the caller's list without copying
     * it.
     */
    private ArrayList<Integer> markedDays = new ArrayList<>();

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads dimensions and the configuration locale, then builds the title and labels from the
     * calendar's current date, so until setDate is called the title shows the current month.
     */
    public MonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Resources res = context.getResources();
        monthHeight = res.getDimensionPixelSize(R.dimen.date_picker_month_height);
        dayOfWeekHeight = res.getDimensionPixelSize(R.dimen.date_picker_day_of_week_height);
        dayHeight = res.getDimensionPixelSize(R.dimen.date_picker_day_height);
        dayWidth = res.getDimensionPixelSize(R.dimen.date_picker_day_width);
        selectorRadius = res.getDimensionPixelSize(R.dimen.date_picker_day_selector_radius);
        final Locale locale = res.getConfiguration().locale;
        this.locale = locale;
        calendar = Calendar.getInstance(locale);
        localizedFormat = NumberFormat.getIntegerInstance(locale);
        updateTitle();
        initDayOfWeekLabels();
        initPaints(res);
    }

    /**
     * Set all the data fields for displaying this week. Initializes various
     * internal objects.
     */
    public void setDate(ArrayList<Integer> markedDays, int month, int year, int firstDayOfWeek,
                        int minDay, int maxDay) {
        // An out-of-range month is ignored and the previous month is kept; the field starts at 0,
        // which is January.
        this.markedDays = markedDays;
        if (isValidMonth(month)) {
            this.month = month;
        }
        this.year = year;
        // The shared calendar is moved to day 1 of the target month so the weekday of the first
        // can be read and updateTitle formats the right month.
        calendar.set(Calendar.MONTH, this.month);
        calendar.set(Calendar.YEAR, this.year);
        calendar.set(Calendar.DAY_OF_MONTH, FIRST_DAY);
        firstDayOfMonthWeekday = calendar.get(Calendar.DAY_OF_WEEK);
        if (isValidFirstDayOfWeek(firstDayOfWeek)) {
            this.firstDayOfWeek = firstDayOfWeek;
        } else {
            // A firstDayOfWeek outside SUNDAY..SATURDAY falls back to the locale calendar's own
            // first weekday.
            this.firstDayOfWeek = calendar.getFirstDayOfWeek();
        }
        // Figure out what day today is.
        Calendar today = Calendar.getInstance();
        // Reset first so a month that does not contain today leaves todayDay at NO_VALUE.
        todayDay = NO_VALUE;
        daysInMonth = getDaysInMonth(this.month, this.year);
        // Must run after daysInMonth and firstDayOfWeek are set, because the row count depends on
        // both.
        weekRowCount = getWeekRowCount();
        for (int i = 0; i < daysInMonth; i++) {
            final int day = i + 1;
            if (isToday(day, today)) {
                todayDay = day;
            }
        }
        // minDay is bounded by 1 and daysInMonth, and maxDay's lower bound is the adjusted minDay,
        // so maxDay can never come out below minDay.
        this.minDay = RangeUtils.constrain(minDay, FIRST_DAY, daysInMonth);
        this.maxDay = RangeUtils.constrain(maxDay, this.minDay, daysInMonth);
        // The labels are rebuilt because firstDayOfWeek may have changed.
        updateTitle();
        initDayOfWeekLabels();
        // scaledDayHeight depends on weekRowCount, so it is recomputed here as well as in onLayout.
        updateScaledDayHeight();
        invalidate();
    }

    /**
     * @return total number of rows this month has
     */
    private int getWeekRowCount() {
        // Example: offset 3 and 31 days gives 31 - 4 = 27 days after the first row; 27 / 7 = 3
        // remainder 6, rounded up to 4, plus the first row makes 5 rows.
        int offset = getFirstDayOffset();
        // Days left after the first row, rounded up to whole rows, plus the first row.
        int rowCount = daysInMonth - (7 - offset);
        int remainder = rowCount % 7;
        rowCount = rowCount / 7;
        if (remainder > 0) {
            rowCount += 1;
        }
        rowCount += 1;
        return rowCount;
    }

    private void updateScaledDayHeight() {
        // The rows share what is left of the content height after the two header bands. Example:
        // 600 px content with an 80 px title and a 40 px label row over 5 rows gives 96 px rows.
        final int preferredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        scaledDayHeight = (int) ((float) (preferredHeight - scaledMonthHeight - scaledDayOfWeekHeight) / weekRowCount);
        // The circle takes the smallest of the resource radius, half the cell width and half the
        // row height, so it stays inside its cell.
        dayRadius = Math.min(selectorRadius, Math.min(cellWidth / 2, scaledDayHeight / 2));
    }

    /**
     * Sets the listener to call when the user selects a day.
     *
     * @param listener The listener to call.
     */
    public void setOnDayClickListener(OnDayClickListener listener) {
        dayClickListener = listener;
    }

    /**
     * Returns whether the given day of this view's month and year is the
     * date held by the given calendar.
     */
    private boolean isToday(int day, Calendar calendar) {
        // Fields are compared one by one, so the time of day in the calendar has no effect.
        return ((year == calendar.get(Calendar.YEAR))
                && (month == calendar.get(Calendar.MONTH))
                && (day == calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 获取当前月的天数
     */
    private static int getDaysInMonth(int month, int year) {
        // February has 29 days in Gregorian leap years. Any other month value throws,
        // but setDate only stores valid months.
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                // Gregorian leap rule: divisible by 4, except centuries, unless divisible by 400;
                // 2000 gives 29 and 1900 gives 28.
                return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    private static boolean isValidFirstDayOfWeek(int firstDayOfWeek) {
        return firstDayOfWeek >= Calendar.SUNDAY && firstDayOfWeek <= Calendar.SATURDAY;
    }

    private static boolean isValidMonth(int month) {
        return month >= Calendar.JANUARY && month <= Calendar.DECEMBER;
    }

    private void updateTitle() {
        final SimpleDateFormat sdf;
        // Newer SDK levels let the locale order the month and year; older ones use a fixed
        // year-then-month pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final String skeleton = DateFormat.getBestDateTimePattern(locale, DATE_PATTERN);
            sdf = new SimpleDateFormat(skeleton, locale);
        } else {
            sdf = new SimpleDateFormat("y年M月", locale);
        }
        // Formats whatever instant the shared calendar holds, so callers must position it on the
        // displayed month first.
        title = sdf.format(calendar.getTime());
    }

    /**
     * Labels starting from firstDayOfWeek.
     */
    private void initDayOfWeekLabels() {
        // Filled from Sunday, then rotated so index 0 is firstDayOfWeek. drawDayOfWeekLabels puts
        // index i in column i.
        dayOfWeekLabels[0] = "日";
        dayOfWeekLabels[1] = "一";
        dayOfWeekLabels[2] = "二";
        dayOfWeekLabels[3] = "三";
        dayOfWeekLabels[4] = "四";
        dayOfWeekLabels[5] = "五";
        dayOfWeekLabels[6] = "六";
        // A copy is needed because the loop overwrites the array it reads from.
        final String[] labels = dayOfWeekLabels.clone();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            // Example: firstDayOfWeek MONDAY (2) makes index 0 read labels[(2 - 1 + 0) % 7] =
            // labels[1], and index 6 wraps to labels[0], the Sunday label.
            dayOfWeekLabels[i] = labels[(firstDayOfWeek - Calendar.SUNDAY + i) % DAYS_IN_WEEK];
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaints(Resources res) {
        // Text sizes come from resources; every text paint is centered horizontally, so drawText x
        // values are column centers.
        final int monthTextSize = res.getDimensionPixelSize(R.dimen.date_picker_month_text_size);
        final int dayOfWeekTextSize = res.getDimensionPixelSize(R.dimen.date_picker_day_of_week_text_size);
        final int dayTextSize = res.getDimensionPixelSize(R.dimen.date_picker_day_text_size);

        monthPaint.setAntiAlias(true);
        monthPaint.setTextSize(monthTextSize);
        monthPaint.setTypeface(Typeface.DEFAULT);
        monthPaint.setTextAlign(Paint.Align.CENTER);
        monthPaint.setStyle(Paint.Style.FILL);

        dayOfWeekPaint.setAntiAlias(true);
        dayOfWeekPaint.setTextSize(dayOfWeekTextSize);
        dayOfWeekPaint.setTypeface(Typeface.DEFAULT);
        dayOfWeekPaint.setTextAlign(Paint.Align.CENTER);
        dayOfWeekPaint.setStyle(Paint.Style.FILL);

        selectedCirclePaint.setAntiAlias(true);
        selectedCirclePaint.setStyle(Paint.Style.FILL);

        disabledCirclePaint.setAntiAlias(true);
        disabledCirclePaint.setStyle(Paint.Style.FILL);

        markedCirclePaint.setAntiAlias(true);
        markedCirclePaint.setStyle(Paint.Style.FILL);


        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setTypeface(Typeface.DEFAULT);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Adding 0.5 before truncating rounds non-negative coordinates to the nearest pixel.
        final int x2 = (int) (event.getX() + 0.5f);
        final int y2 = (int) (event.getY() + 0.5f);
        int day = -1;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                day = getDayAtPoint(x2, y2);
                touching = true;
                // A redraw is requested only when the finger moves into a different cell,
                // including moving off the grid, which gives NO_VALUE.
                if (touchedDay != day) {
                    touchedDay = day;
                    selectedDay = touchedDay;//跟随手指滑动选中的日期
                    invalidate();
                }
                // Returning false on a down event outside any day means the view does not take
                // part in the rest of that gesture.
                if (action == MotionEvent.ACTION_DOWN && day < 0) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                final int clickedDay = getDayAtPoint(x2, y2);
                // The click is decided by the cell under the finger at release, not by the cell
                // where the press began.
                performDayClick(clickedDay);
                // Falls through to clear the touch state.
            case MotionEvent.ACTION_CANCEL:
                // Clearing touchedDay removes the gray press circle on the next draw, while
                // selectedDay keeps the last day pressed.
                touchedDay = -1;
                touching = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private boolean performDayClick(int clickedDay) {
        boolean clickHandled = false;
        // Days outside the month or outside minDay..maxDay are ignored and produce no callback.
        if (isValidDay(clickedDay) && isInRange(clickedDay)) {
            invalidate();
            clickHandled = true;
            if (dayClickListener != null) {
                // Only year, month and day are set, so the time-of-day fields keep the current
                // time.
                final Calendar date = Calendar.getInstance();
                date.set(year, month, clickedDay);
                dayClickListener.onDayClick(MonthView.this, date);
            }
        }
        return clickHandled;
    }

    /**
     * Sets the first day of the week.
     *
     * @param firstDayOfWeek the first day of the week using the Calendar.DAY_OF_WEEK
     *                       format
     * @see Calendar#SUNDAY
     * @see Calendar#MONDAY
     * @see Calendar#TUESDAY
     * @see Calendar#WEDNESDAY
     * @see Calendar#THURSDAY
     * @see Calendar#FRIDAY
     * @see Calendar#SATURDAY
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        // An invalid value falls back to the locale calendar's first weekday, as in setDate.
        if (isValidFirstDayOfWeek(firstDayOfWeek)) {
            this.firstDayOfWeek = firstDayOfWeek;
        } else {
            this.firstDayOfWeek = calendar.getFirstDayOfWeek();
        }
        // The grid offset is recomputed from firstDayOfWeek at every draw and touch, and
        // weekRowCount and the row height are updated here.
        weekRowCount = getWeekRowCount();
        updateScaledDayHeight();
        initDayOfWeekLabels();
        invalidate();

    }

    public void setMarkedDays(ArrayList<Integer> markedDays) {
        // Only the list is replaced; the month layout is unchanged, so a redraw is enough.
        this.markedDays = markedDays;
        invalidate();
    }

    public String getTitle() {
        return title;
    }

    public int getScaledMonthHeight() {
        return scaledMonthHeight;
    }

    public int getCellWidth() {
        return cellWidth;

    }

    /**
     * Maps a point to a day number through the same grid drawDays uses, returning NO_VALUE for
     * padding, the header bands, blank cells before day 1 and cells after the last day.
     */
    private int getDayAtPoint(int x, int y) {
        final int paddedX = x - getPaddingLeft();
        if (paddedX < 0 || paddedX >= contentWidth) {
            return NO_VALUE;
        }

        final int headerHeight = scaledMonthHeight + scaledDayOfWeekHeight;
        final int paddedY = y - getPaddingTop();
        if (paddedY < headerHeight || paddedY >= contentHeight) {
            return NO_VALUE;
        }

        // Adjust coordinate for RTL calendars.
        final int paddedXRtl = isRtl() ? contentWidth - paddedX : paddedX;

        // Coordinate is in month view bounds.
        final int row = (paddedY - headerHeight) / scaledDayHeight;
        // Example: a 700 px content width and x = 250 gives column 250 * 7 / 700 = 2.
        final int column = paddedXRtl * DAYS_IN_WEEK / contentWidth;
        // With offset 3, row 0 column 2 gives day 0, which is a blank cell and is rejected; row 1
        // column 2 gives 2 + 7 + 1 - 3 = 7.
        final int day = column + row * DAYS_IN_WEEK + 1 - getFirstDayOffset();
        if (!isValidDay(day)) {
            return NO_VALUE;
        }
        return day;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for six week rows, the most any month can need, so a month's size does not
        // depend on its row count.
        final int preferredHeight = dayHeight * WEEK_ROWS + dayOfWeekHeight + monthHeight + getPaddingTop() + getPaddingBottom();
        final int preferredWidth = dayWidth * DAYS_IN_WEEK + getPaddingLeft() + getPaddingRight();
        final int resolvedWidth = resolveSize(preferredWidth, widthMeasureSpec);
        final int resolvedHeight = resolveSize(preferredHeight, heightMeasureSpec);
        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sizes are recomputed only when the bounds changed and the content size differs from the
        // stored one.
        if (changed) {
            final int paddingLeft = getPaddingLeft();
            final int paddingTop = getPaddingTop();
            final int paddingRight = getPaddingRight();
            final int paddingBottom = getPaddingBottom();

            final int w = right - left - paddingLeft - paddingRight;
            final int h = bottom - top - paddingTop - paddingBottom;

            if (w != contentWidth || h != contentHeight) {
                contentWidth = w;
                contentHeight = h;

                //缩放系数
                final int preferredHeight = getMeasuredHeight() - paddingTop - paddingBottom;
                // Ratio of the laid-out content height to the measured content height; it is 1
                // when the parent keeps the measured size, and the header heights scale by it.
                final float scaleH = h / (float) preferredHeight;


                final int scaledMonthHeight = (int) (monthHeight * scaleH);
                final int cellWidth = w / DAYS_IN_WEEK;

                this.scaledMonthHeight = scaledMonthHeight;
                scaledDayOfWeekHeight = (int) (dayOfWeekHeight * scaleH);
                this.cellWidth = cellWidth;
                // Must follow the assignments above, since the row height and radius are derived
                // from the new header heights and cell width.
                updateScaledDayHeight();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Translate so we're relative to our padding edges.
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        canvas.save();
        // Translating once lets every draw helper work in content coordinates with (0,0) at the
        // padding corner.
        canvas.translate(paddingLeft, paddingTop);
        drawTitle(canvas);
        drawDayOfWeekLabels(canvas);
        drawDays(canvas);
        canvas.restore();
    }

    private void drawTitle(Canvas canvas) {
        final float x = contentWidth / 2f;
        // Ascent is negative, so this sum is the descent minus the text height; the centering
        // below uses it to put the text's visual middle at the band's middle.
        final float lineHeight = monthPaint.ascent() + monthPaint.descent();
        final float y = (scaledMonthHeight - lineHeight) / 2f;

        canvas.drawText(title, x, y, monthPaint);
    }

    private void drawDayOfWeekLabels(Canvas canvas) {
        final TextPaint p = dayOfWeekPaint;
        final int top = scaledMonthHeight;
        final int dayHeight = scaledDayOfWeekHeight;
        final int columnWidth = cellWidth;
        final float halfLineHeight = (p.ascent() + p.descent()) / 2f;
        final int rowCenter = top + dayHeight / 2;
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            final String label = dayOfWeekLabels[i];
            int colCenter = columnWidth * i + columnWidth / 2;
            if (isRtl()) {
                // Right-to-left layouts mirror each column center across the content width.
                colCenter = contentWidth - colCenter;
            }
            canvas.drawText(label, colCenter, rowCenter - halfLineHeight, p);
        }
    }

    private void drawDays(Canvas canvas) {
        final TextPaint p = dayPaint;
        final int top = scaledMonthHeight + scaledDayOfWeekHeight;
        final int dayHeight = scaledDayHeight;
        final int columnWidth = cellWidth;

        // Vertically centered within the row.
        final float halfLineHeight = (p.ascent() + p.descent()) / 2f;
        int rowCenter = top + dayHeight / 2;
        int colCenter;

        int day = 1;
        // Day 1 starts in the column given by the offset between the month's first weekday and
        // firstDayOfWeek; rows advance each time the column wraps past six.
        int column = getFirstDayOffset();

        while (day <= daysInMonth) {
            colCenter = columnWidth * column + columnWidth / 2;
            if (isRtl()) {
                colCenter = contentWidth - colCenter;
            }
            String text = localizedFormat.format(day);

            final boolean isDayEnabled = isInRange(day);
            final boolean markedDays = this.markedDays.contains(day);
            final boolean isDaySelected = (touchedDay == day);
            // A marked day gets a filled circle in one of two colors, picked by the day's position
            // in the list.
            if (markedDays && (this.markedDays.get(this.markedDays.indexOf(day)) != -1)) {
                markedCirclePaint.setColor(ContextCompat.getColor(getContext(), this.markedDays.indexOf(day) == 1 ? R.color.color_f44343 : R.color.color_4B9EFF));
                selectedCirclePaint.setColor(ContextCompat.getColor(getContext(), this.markedDays.indexOf(day) == 1 ? R.color.color_f44343 : R.color.color_4B9EFF));
                Paint circlePaint = isDaySelected ? markedCirclePaint : selectedCirclePaint;
                canvas.drawCircle(colCenter, rowCenter, dayRadius, circlePaint);

            } else if (isDaySelected && isDayEnabled) {
                disabledCirclePaint.setColor(Color.GRAY);
                canvas.drawCircle(colCenter, rowCenter, dayRadius, disabledCirclePaint);
            }

            final boolean isToday = (todayDay == day);
            int dayTextColor;
            // Color priority: today is blue unless marked, enabled days are white on a marked
            // circle or black otherwise, and days outside the range are gray.
            if (isToday && !markedDays) {
                dayTextColor = Color.BLUE;
            } else if (isDayEnabled) {
                dayTextColor = markedDays ? Color.WHITE : Color.BLACK;
            } else {
                dayTextColor = Color.GRAY;
            }

            p.setColor(dayTextColor);
            // The counters are advanced before drawing, but text still uses the colCenter and
            // rowCenter already computed for this day.
            day++;
            column++;
            canvas.drawText(text, colCenter, rowCenter - halfLineHeight, p);

            if (column == DAYS_IN_WEEK) {
                column = 0;
                rowCenter += dayHeight;
            }
        }
    }


    private boolean isInRange(int day) {
        // Inclusive on both ends; setDate keeps minDay <= maxDay within 1..daysInMonth.
        return (day >= minDay && day <= maxDay);
    }

    /**
     * 判断日期是否有效
     */
    private boolean isValidDay(int day) {
        // Also rejects NO_VALUE and the negative or zero numbers that blank leading cells produce.
        return (day >= 1 && day <= daysInMonth);
    }

    private int getFirstDayOffset() {
        // Number of blank cells before day 1, in 0..6. Example: the month starts on a SUNDAY (1)
        // and weeks start on MONDAY (2), so 1 - 2 = -1, plus 7 gives 6, the last column.
        int offset = firstDayOfMonthWeekday - firstDayOfWeek;
        return (firstDayOfMonthWeekday < firstDayOfWeek) ? offset + 7 : offset;
    }

    public boolean isRtl() {
        // Layout direction only exists on newer SDK levels; older ones are always treated as left
        // to right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        return false;
    }

    /**
     * Receives the view and a calendar set to the clicked day in the displayed month and year.
     */
    public interface OnDayClickListener {
        void onDayClick(MonthView view, Calendar day);
    }
}
