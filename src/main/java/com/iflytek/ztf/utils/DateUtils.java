/*
 * Converts between millisecond stamps, Date objects and strings, either in a caller-given pattern
 * or in one of two fixed Chinese-style patterns. It also compares calendar days. Today, yesterday
 * and tomorrow are measured from AppInfo.getCurrTime(), except in isToday, which uses new Date().
 * Formatters for the fixed patterns are kept per thread, while methods that take a pattern build a
 * new SimpleDateFormat on each call. Every comparison uses the default Calendar time zone.
 */
package com.iflytek.ztf.utils;

import com.iflytek.app.framework.application.AppInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * These patterns are public and mutable. A change affects only per-thread formatters that have
     * not been created yet on a given thread.
     */
    public static String DATE_FORMAT = "yyyy年MM月dd日";

    public static String DATE_TIME_FORMAT = "yyyy年MM月dd日 HH:mm:ss";

    /**
     * One formatter per thread, because SimpleDateFormat keeps internal state while it parses and
     * formats.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_TIME_FORMAT);
        }
    };
    private static final ThreadLocal<SimpleDateFormat> dateFormatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT);
        }
    };

    /**
     * This one has no initial value. getLocaleDateFormat creates it lazily with Locale.CHINA.
     */
    private static ThreadLocal<SimpleDateFormat> chinaFormatter = new ThreadLocal<SimpleDateFormat>();


    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     *
     * @param dateStr  需要转换为日期对象的字符串
     * @param format     转换的格式(必须参照dateStr的格式同步改变)
     * @return
     * @throws ParseException
     */
    public static long parseToMillis(String dateStr,String format) throws ParseException{

        // A string that does not match the format throws ParseException rather than returning 0.
        Date date = parseDate(dateStr, format);
        return date == null ? 0 : toMillis(date);

    }

    /**
     * Formatting and then parsing again cuts the stamp down to the precision of the pattern. With
     * DATE_FORMAT, a stamp at 15:30 becomes midnight of the same day in the default zone.
     */
    public static Date normalizeDate(long millis, String format) throws ParseException {
        return parseDate(formatDate(new Date(millis), format), format);
    }

    public static Date parseDate(String dateStr, String format) throws ParseException {

        SimpleDateFormat tempFormat = new SimpleDateFormat(format);
        Date date = tempFormat.parse(dateStr);

        return date;
    }

    /**
     * The round trip through normalizeDate drops any parts the pattern does not show before the
     * final formatting.
     */
    public static String formatMillis(long millis, String format) throws ParseException {
        return formatDate(normalizeDate(millis, format), format);
    }

    public static String formatDate(Date date, String format) {

        SimpleDateFormat tempFormat = new SimpleDateFormat(format);

        return tempFormat.format(date);
    }

    /**
     * 判断传入时间是否为当天时间
     *
     * @param sDate
     * @return
     */
    public static boolean isToday(String sDate) {
        // The input must follow DATE_TIME_FORMAT. Unparseable text gives null and therefore false.
        // Otherwise both dates are reduced to day strings and compared.
        Date date = parseDateTime(sDate);
        Date today = new Date();
        return date != null && dateFormatter.get().format(today)
                .equals(dateFormatter.get().format(date));
    }

    public static Date parseDateTime(String dateStr) {
        Date date = null;
        try {
            // DateFormat.parse may stop before the end of the text, so trailing characters after a
            // valid date-time are ignored.
            date = dateTimeFormatter.get().parse(dateStr);
        } catch (ParseException e) {
            // ignore
        }
        return date;
    }

    /**
     * 使用本地时区 判断传入时间是否为当天时间
     * @param sDate
     * @return
     * @throws ParseException
     */
    public static boolean isTodayByLocale(String sDate) throws ParseException {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(DateUtils.currentTimeMillis()));
        // The input must follow DATE_FORMAT. A mismatch throws ParseException to the caller
        // instead of returning false.
        SimpleDateFormat simpleDateFormat = getLocaleDateFormat();
        Calendar dateInCal = Calendar.getInstance();
        dateInCal.setTime(simpleDateFormat.parse(sDate));
        return dateInCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && dateInCal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 0;
    }

    public static boolean isTodayMillis(long sDate) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(DateUtils.currentTimeMillis());
        Calendar dateInCal = Calendar.getInstance();
        dateInCal.setTimeInMillis(sDate);
        return dateInCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && dateInCal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 0;
    }

    public static boolean isBeforeToday(long sDate) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(DateUtils.currentTimeMillis());
        Calendar dateInCal = Calendar.getInstance();
        dateInCal.setTimeInMillis(sDate);
        // True for an earlier year, or for the same year with an earlier day of the year. For
        // example, Dec 31 of last year is before Jan 1 of this year.
        return dateInCal.get(Calendar.YEAR) < today.get(Calendar.YEAR)
                || dateInCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && dateInCal.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 使用本地时区 判断传入时间是否为昨天
     * @param sDate
     * @return
     * @throws ParseException
     */
    public static boolean isYesterdayByLocale(String sDate) throws ParseException {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(DateUtils.currentTimeMillis()));
        SimpleDateFormat simpleDateFormat = getLocaleDateFormat();
        Calendar dateInCal = Calendar.getInstance();
        dateInCal.setTime(simpleDateFormat.parse(sDate));
        // Calendar.add rolls across year boundaries. On Jan 1, "today" becomes Dec 31 of the
        // previous year, so a date of Dec 31 of that year matches.
        today.add(Calendar.DAY_OF_YEAR, -1);
        return dateInCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && dateInCal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 0;
    }

    public static boolean isYesterdayMillis(long sDate) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(DateUtils.currentTimeMillis());
        Calendar dateInCal = Calendar.getInstance();
        dateInCal.setTimeInMillis(sDate);
        today.add(Calendar.DAY_OF_YEAR, -1);
        return dateInCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && dateInCal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 0;
    }

    public static boolean isTomorrowByLocale(String sDate) throws ParseException {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(DateUtils.currentTimeMillis()));
        SimpleDateFormat simpleDateFormat = getLocaleDateFormat();
        Calendar dateInCal = Calendar.getInstance();
        dateInCal.setTime(simpleDateFormat.parse(sDate));
        // Adding a day rolls forward across year ends, so on Dec 31 a date of Jan 1 of the next
        // year matches.
        today.add(Calendar.DAY_OF_YEAR, 1);
        return dateInCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && dateInCal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 0;
    }

    public static boolean isTomorrowMillis(long sDate) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(DateUtils.currentTimeMillis());
        Calendar dateInCal = Calendar.getInstance();
        dateInCal.setTimeInMillis(sDate);
        today.add(Calendar.DAY_OF_YEAR, 1);
        return dateInCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && dateInCal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 0;
    }

    public static boolean isSameDay(long deadLine, long currentTime) {
        Calendar deadDay = Calendar.getInstance();
        deadDay.setTimeInMillis(deadLine);

        Calendar currentDay = Calendar.getInstance();
        currentDay.setTimeInMillis(currentTime);
        // Year, month and day of month are compared in the default time zone, so two stamps one
        // minute apart can fall on different days.
        return deadDay.get(Calendar.YEAR) == currentDay.get(Calendar.YEAR) &&
                deadDay.get(Calendar.MONTH) == currentDay.get(Calendar.MONTH) &&
                deadDay.get(Calendar.DAY_OF_MONTH) == currentDay.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameYear(long deadTime, long currentTime) {
        Calendar deadDay = Calendar.getInstance();
        deadDay.setTimeInMillis(deadTime);
        Calendar currentDay = Calendar.getInstance();
        currentDay.setTimeInMillis(currentTime);
        return deadDay.get(Calendar.YEAR) == currentDay.get(Calendar.YEAR);
    }

    public static SimpleDateFormat getLocaleDateFormat() {
        // Created once per thread on first use, then reused by the ByLocale checks on that thread.
        if (chinaFormatter.get() == null) {
            chinaFormatter.set(new SimpleDateFormat(DateUtils.DATE_FORMAT, Locale.CHINA));
        }
        return chinaFormatter.get();
    }

    public static long currentTimeMillis() {
        // "Now" comes from AppInfo rather than the device clock.
        return AppInfo.getCurrTime();
    }
}
