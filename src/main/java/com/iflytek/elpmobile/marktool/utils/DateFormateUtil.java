/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat
 * patterns, most of them taken from the nested DateFormater enum. Each method builds a new
 * formatter per call, so no formatter state is shared between calls. Parse failures are printed
 * and replaced by a fallback, which depends on the method: the input string, 0, or an empty
 * string. dayStringToMillis chains a day parse, a reformat to the seconds pattern and
 * parseToMillis, while weekdayOf uses the nested DateParser.
 */
package com.iflytek.elpmobile.marktool.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormateUtil {

    /**
     * Uses the ParsePosition overload, which returns null instead of throwing; weekdayOf relies on
     * that null.
     */
    static class DateParser {
        public static Date parseDate(String date){
            DateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
            ParsePosition pos = new ParsePosition(0);
            // Text after a valid yyyy-MM-dd prefix is ignored, so "2016-03-05 10:00" parses as 5
            // March.
            return formate.parse(date, pos);
        }
    }

    public static String formatNow(String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date());
    }

    public static String normalizeDate(String format, String date){
        DateFormat formatter = new SimpleDateFormat(format);
        Date date2 = null;
        try {
            date2 = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Round-trips the input so a loosely written date comes back in canonical form; for
        // example, pattern yyyy-MM-dd turns "2016-3-5" into "2016-03-05". If parsing fails, the
        // original string is returned unchanged.
        return date2 == null ? date : formatter.format(date2);
    }
    /**
     * 按指定格式格式化日期
     */
    public static String formatDate(String formate, Date date){
        SimpleDateFormat format =  new SimpleDateFormat(formate);
        return format.format(date);
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default time zone.
     */
    public static String formatDay(long day){
        return formatMillis(DateFormater.DD.getValue(), day);
    }


    /**
     * 毫秒数转日期
     */
    public static String formatMillis(String format, long millis){
        Date date = new Date(millis);
        SimpleDateFormat formater = new SimpleDateFormat(format);
        return formater.format(date);
    }

    /**
     * 根据某种格式的日期字符串获得毫秒数
     */
    public static long parseToMillis(String format, String timeStr){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        long millis = 0;
        try {
            date = sdf.parse(timeStr);
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns 0 when timeStr doesn't match the pattern, so a failure looks the same as the
        // epoch itself.
        return millis;
    }

    /**
     * 日期字符串变成时间戳
     */
    public static long dayStringToMillis(String day){
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormater.DD.getValue());
        Date date = new Date();
        long millis = 0;
        try {
            date = sdf.parse(day);
            // Reformats the parsed day with the seconds pattern and parses it again, which gives
            // local midnight; for example, "2016-03-05" becomes "2016-03-05 00:00:00" and then
            // those millis.
            String time = new SimpleDateFormat(DateFormater.SS.getValue()).format(date);
            millis = parseToMillis(DateFormater.SS.getValue(), time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static long timeDifference(String date1, String date2){
        SimpleDateFormat sf = new SimpleDateFormat(DateFormater.SS.getValue());
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sf.parse(date1);
            d2 = sf.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(d1 != null && d2 != null){
            // Positive when date1 is later; for example, "…12:00:30" minus "…12:00:00" gives
            // 30000. Returns 0 if either string fails to parse.
            return d1.getTime() - d2.getTime();
        }else{
            return 0;
        }
    }

    /**
     * 给定yyyy-MM-dd格式的日期，返回对应的星期
     */
    public static String weekdayOf(String date){
        Date d = DateParser.parseDate(date);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // EE gives the short weekday name in the default locale, so the text follows the device
        // language.
        SimpleDateFormat format = new SimpleDateFormat("EE");
        return format.format(c.getTime());
    }

    /**
     * 是否是同一天
     */
    public static boolean isSameDay(long day1, long day2){
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormater.DD.getValue());
        // format accepts a Number as millis, so two instants match only when they fall on the same
        // local calendar day; 23:59 and 00:01 of the next day don't match.
        String d1 = sdf.format(day1);
        String d2 = sdf.format(day2);
        return d1.equals(d2);
    }


    /**
     * Pattern strings that the methods above read through getValue().
     */
    public enum DateFormater {
        NORMAL("yyyy-MM-dd HH:mm"),
        DD("yyyy-MM-dd"),
        SS("yyyy-MM-dd HH:mm:ss");

        private String value;

        DateFormater(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
