/*
 * Lays out a 6 by 7 grid sized from the view's dimensions, with day d of showDate's month in cell
 * firstWeekday + d - 1. dateAt maps any cell back to a day, or to null for cells outside the
 * month. onDraw asks the callback, for each day, whether to draw a marker dot, and onSizeChanged
 * reports the cell height to it. A tap selects the day under the finger through selectDate, which
 * redraws and calls clickDate.
 */
package com.iflytek.zkk.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One month as a grid of six weeks, Sunday first. Days of the month can be tapped; the callback
 * is told which day was picked, which month is shown and asked which days get a marker.
 */
public class CalendarView extends View {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /**
     * The month of the page on screen, shared by the views of one calendar.
     */
    public static CustomDate currentDate;

    public interface CallBack {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);

        boolean needDrawBottomCircle(CustomDate date);

        void onMesureCellHeight(int cellSpace);
    }

    private final CallBack callBack;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always the first day of a month; only its year and month are used.
     */
    private CustomDate showDate;
    /**
     * Null when nothing is selected; each view keeps its own.
     */
    private CustomDate selectedDate;
    private float cellWidth;
    private float cellHeight;

    public CalendarView(Context context, CallBack callBack) {
        super(context);
        this.callBack = callBack;
        showDate = new CustomDate(CalendarUtils.getYear(), CalendarUtils.getMonth(), 1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Shows the month of date.
     */
    public void setDate(CustomDate date) {
        // The day is dropped so that showDate stays the first of the month.
        showDate = new CustomDate(date.year, date.month, 1);
        invalidate();
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public CustomDate getShowDate() {
        return showDate;
    }

    /**
     * Selects the day and tells the callback.
     */
    public void selectDate(CustomDate date) {
        // Null is ignored: the previous selection stays and the callback isn't called.
        if (date == null) {
            return;
        }
        selectedDate = date;
        invalidate();
        // Also runs when a date is selected from code, such as the adapter selecting today, not
        // only on taps.
        if (callBack != null) {
            callBack.clickDate(date);
        }
    }

    public void clearCache() {
        selectedDate = null;
        invalidate();
    }

    /**
     * Forgets the calendar's shared state.
     */
    public static void release() {
        currentDate = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 700 by 600 view gives 100 by 100 cells.
        cellWidth = w / (float) COLUMNS;
        cellHeight = h / (float) ROWS;
        if (callBack != null) {
            callBack.onMesureCellHeight((int) cellHeight);
        }
    }

    private CustomDate dateAt(int index) {
        int firstWeekday = CalendarUtils.getFirstWeekdayOfMonth(showDate.year, showDate.month);
        // If the month starts in column 3, cell 3 is day 1, and cells 0 to 2 give days below 1 and
        // so null.
        int day = index - firstWeekday + 1;
        int days = CalendarUtils.getDaysInMonth(showDate.year, showDate.month);
        if (day < 1 || day > days) {
            return null;
        }
        return new CustomDate(showDate.year, showDate.month, day);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The highlight radius is 40 percent of the smaller cell side; with 100 by 80 cells it is
        // 32.
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            CustomDate date = dateAt(i);
            if (date == null) {
                continue;
            }
            float cx = (i % COLUMNS + 0.5f) * cellWidth;
            float cy = (i / COLUMNS + 0.5f) * cellHeight;
            boolean selected = CalendarUtils.isSameDate(date, selectedDate);
            if (selected) {
                circlePaint.setColor(Color.parseColor("#3AB5F5"));
                canvas.drawCircle(cx, cy, radius, circlePaint);
            }
            textPaint.setColor(selected ? Color.WHITE : CalendarUtils.isToday(date) ? Color.parseColor("#3AB5F5") : Color.parseColor("#333333"));
            // Shifting by half the text's ascent plus descent centers the digits vertically on cy.
            canvas.drawText(String.valueOf(date.day), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            if (callBack != null && callBack.needDrawBottomCircle(date)) {
                circlePaint.setColor(selected ? Color.WHITE : Color.parseColor("#FF8A00"));
                // The marker dot sits 0.7 radius below the center and is 12 percent of the radius
                // in size; it is white on the blue highlight so it stays visible.
                canvas.drawCircle(cx, cy + radius * 0.7f, radius * 0.12f, circlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The down event must be claimed for the later up to arrive.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Taps before the first size change are ignored, since the cells would have zero size.
        if (event.getAction() == MotionEvent.ACTION_UP && cellWidth > 0 && cellHeight > 0) {
            // With 100 by 80 cells, a tap at (250, 170) is column 2, row 2, cell 16.
            int column = (int) (event.getX() / cellWidth);
            int row = (int) (event.getY() / cellHeight);
            if (column >= 0 && column < COLUMNS && row >= 0 && row < ROWS) {
                CustomDate date = dateAt(row * COLUMNS + column);
                if (date != null) {
                    selectDate(date);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
