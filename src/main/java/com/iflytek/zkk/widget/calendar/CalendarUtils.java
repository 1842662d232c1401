/*
 * Static date helpers for a calendar widget, built on java.util.Calendar in the default time zone.
 * Months are one-based in every result. Weekdays follow Calendar.DAY_OF_WEEK (Sunday = 1), except
 * getFirstWeekdayOfMonth, which counts from 0 at Sunday to index weekNames. The getters for the
 * current date each read a fresh Calendar, and the CustomDate checks compare against them field by
 * field.
 */
package com.iflytek.zkk.widget.calendar;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    /**
     * Seven labels with Sunday first, so index 0 lines up with the value getFirstWeekdayOfMonth
     * returns.
     */
    public static String[] weekNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Month is one-based. A value above 12 is read as January of the next year, and a value below
     * 1 as December of the previous year, so month 13 gives 31.
     */
    public static int getDaysInMonth(int year,int month){

        int days = 0;
        boolean leap;

        if(month > 12) {
            year++;
            month = 1;
        }
        else if(month < 1) {
            month = 12;
            year--;
        }

        int[] arr = {31,28,31,30,31,30,31,31,30,31,30,31}; // 月份数组
        // Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, gives
        // February 29 days.
        leap = year%4 == 0 && year%100!=0 || (year%400==0);
        if(leap) {
            arr[1] = 29;
        }

        try {
            days = arr[month -1];
        } catch (Exception e) {
            e.getStackTrace();
        }

        return days;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getWeekday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static CustomDate getNextSunday() {
        Calendar today = Calendar.getInstance();
        int weekday = getWeekday();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this adds 8 - weekday days: 7 on a
        // Sunday, 4 on a Wednesday, 1 on a Saturday. The result is always a later Sunday.
        int addDays = 7 - weekday + 1;
        today.add(Calendar.DATE, addDays);
        CustomDate nextSunday = new CustomDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        return nextSunday;
    }
    /**
     * 增加/减少天数
     * @param fromYear
     * @param fromMonth
     * @param fromDay
     * @param addDays
     * @return int[] date, date[0] = year, date[1] = month, date[2] = day
     */
    public static int[] addDays(int fromYear, int fromMonth, int fromDay, int addDays) {
        // fromMonth goes to Calendar.MONTH unchanged, and that field counts from 0, while date[1]
        // is returned counting from 1. The time-of-day fields keep the current time, and add
        // carries across month and year ends.
        int[] date = new int[3];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, fromYear);
        calendar.set(Calendar.MONTH, fromMonth);
        calendar.set(Calendar.DAY_OF_MONTH, fromDay);
        calendar.add(Calendar.DAY_OF_MONTH, addDays);
        date[0] = calendar.get(Calendar.YEAR);
        date[1] = calendar.get(Calendar.MONTH) + 1;
        date[2] = calendar.get(Calendar.DAY_OF_MONTH);
        return date;
    }

    /**
     * 得到当月1号是星期几
     * @param year
     * @param month
     * @return int weekday
     */
    public static int getFirstWeekdayOfMonth(int year, int month) {

        // 周日是第一天的处理
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getFirstDateOfMonth(year, month));


        int weekdayCount = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves DAY_OF_WEEK from 1..7 to 0..6 with Sunday as 0, matching weekNames.
        int weekday = weekdayCount - 1;
        if(weekday < 0) {
            weekday = 0;
        }

        return weekday;
    }

    /**
     * 得到某年的某月第一天的日期
     *
     * @param year
     * @param month
     * @return Date
     */
    @SuppressLint("SimpleDateFormat")
	public static Date getFirstDateOfMonth(final int year, final int month) {
        String yyyy = String.valueOf(year);

        // Pads single-digit months, so month 3 yields "03" and the text fits the yyyy-MM-dd
        // pattern.
        String MM = null;
        if (month > 9) {
            MM = String.valueOf(month);
        } else {
            MM = "0" + month;
        }
        String dd = "01";

        String strDate = yyyy + "-" + MM + "-" + dd;
        Date date = null;
        try {
            // Parses to midnight in the default time zone. On a ParseException only the message is
            // printed, and null is returned.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return date;
    }

    public static boolean isToday(final CustomDate date) {
        return (date.year == getYear() && date.month == getMonth() && date.day == getDay());
    }

    public static boolean isCurrentMonth(final CustomDate date) {
        return (date.year == getYear() && date.month == getMonth());
    }

    public static boolean isBeforeCurrentMonth(final CustomDate date) {
        // && binds tighter than ||, so this reads as an earlier year, or the same year with an
        // earlier month.
        return (date.year < getYear() || date.year == getYear() && date.month < getMonth());
    }

    public static boolean isAfterCurrentMonth(final CustomDate date) {
        return (date.year > getYear() || date.year == getYear() && date.month > getMonth());
    }

    /**
     * 如果 date1 在 date2 后面 , 输出 >0 ; 如果 date1 在 date2 前面 , 输出 <0 ; 相等 , 输出 =0
     * @param date1
     * @param date2
     * @return
     */
    public static int compareDates(final CustomDate date1, final CustomDate date2) {
        // A null on either side returns -1, the same result as "date1 is earlier".
        if ((null == date1) || (null == date2))
            return -1;

        // Only year and month are compared and the day is ignored. Two dates in the same month
        // give 0, and months 5 and 3 of one year give 2.
        if (date1.year-date2.year == 0) {
            return date1.month-date2.month;
        }
        return date1.year-date2.year;
    }

    public static boolean isSameDate(final CustomDate date1, final CustomDate date2) {
        if ((null == date1) || (null == date2))
            return false;

        if ((date1.year == date2.year) && (date1.month == date2.month)
                && (date1.day == date2.day))
            return true;
        return false;
    }
    public static boolean isSameDayAsMillis(final CustomDate date, final long millis) {
        Calendar calendar = Calendar.getInstance();
        // Splits the instant into fields in the default time zone. The month is shifted by 1 to
        // match CustomDate's one-based month.
        calendar.setTimeInMillis(millis);
        if (null == date)
            return false;

        if ((date.getYear() == calendar.get(Calendar.YEAR))
                && (date.getMonth() == calendar.get(Calendar.MONTH) + 1)
                && (date.getDay() == calendar.get(Calendar.DAY_OF_MONTH))) {
            return true;
        }
        return false;
    }
}
