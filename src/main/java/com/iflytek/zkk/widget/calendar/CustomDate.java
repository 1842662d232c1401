package com.iflytek.zkk.widget.calendar;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A calendar day; month is 1-based (1 to 12).
 */
public class CustomDate implements Serializable {
    public int year;
    public int month;
    public int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Local midnight of the day.
     */
    public long getTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /**
     * The first day of the month offset months away from this date's month.
     */
    public CustomDate addMonths(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.MONTH, offset);
        return new CustomDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
