/*
 * Date helpers built on SimpleDateFormat: formatting the current time, a Date or epoch
 * milliseconds with a pattern, parsing text back to milliseconds, and comparing days. Every method
 * creates its own SimpleDateFormat, so no formatter instance is shared between threads. Parsing
 * and formatting use the default time zone and locale. Parse failures are printed and answered
 * with a fallback value (the input, 0 or null) rather than thrown.
 */
package com.iflytek.app.framework.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**  
 * 日期格式化类  
 */  

public class DateFormateUtil
{    
    /**
     * Named patterns used as pattern strings: minutes, day only, and seconds.
     */
    public enum DateFormater
    {
        NORMAL("yyyy-MM-dd HH:mm"),
        DD("yyyy-MM-dd"),
        SS("yyyy-MM-dd HH:mm:ss");

        private String value;

        private DateFormater(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }
    
    public static String formatNow(String formatType)
    {
        SimpleDateFormat format = new SimpleDateFormat(formatType);
        Date nowDate = new Date();
        return format.format(nowDate);
    }
    
    /**
     * Parses and then re-formats with the same pattern, which normalizes leniently parsed text;
     * for example, a single-digit month gets its leading zero. Text that does not parse is
     * returned unchanged.
     */
    public static String reformatDate(String formatType, String date) 
    {
        //可以方便地修改日期格式
        DateFormat dateFormat = new SimpleDateFormat(formatType);
        Date srcDate = null;
        try {
            srcDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        return dateFormat.format (srcDate);
    }
    
    public static String formatDate(String patten, Date date)
    {
        return new SimpleDateFormat(patten).format(date);
    }

    public static String formatDay(long date) {
        return formatMillis(DateFormater.DD.getValue(), date);
    }

    public static String formatMillis(String patten, long date) {
        Date dt = new Date(date);
        return new SimpleDateFormat(patten).format(dt);
    }

    /**
     * Returns 0 on a parse failure, which cannot be told apart from an instant exactly at the
     * epoch.
     */
    public static long parseToMillis(String formatType, String date) {
        long millis = 0; 
        SimpleDateFormat format = new SimpleDateFormat(formatType);
        Date nowDate = new Date();
        try {
            nowDate = format.parse(date);
            millis = nowDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }
    /**
     * Parses a day-only string, then round-trips it through the seconds pattern, which gives the
     * millisecond value of midnight at the start of that day in the default time zone, or 0 on
     * failure.
     */
    public static long parseDateToMillis(String date) {
        long millis = 0; 
        SimpleDateFormat format = new SimpleDateFormat(DateFormater.DD.getValue());
        Date nowDate = new Date();
        try {
            nowDate = format.parse(date);
            format = new SimpleDateFormat(DateFormater.SS.getValue());
            millis = parseToMillis(DateFormater.SS.getValue(), format.format(nowDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }
    
    /**
     * Returns dateUp minus dateDown in milliseconds, both in the seconds pattern. It is positive
     * when dateUp is later, and 0 if either string fails to parse.
     */
    public static long timeDifference(String dateUp,String dateDown){
        Date start = null;  
        Date end = null;  
        SimpleDateFormat format = new SimpleDateFormat(DateFormater.SS.getValue());  
        try {  
            start = format.parse(dateDown);  
            end= format.parse(dateUp);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }
        if (start!=null && end!=null) {
            return  end.getTime()-start.getTime();
        }else {
            return 0;
        }
    }
    
    static class VeDate { 

        /** 
         * 将字符串转为日期 
         */
        public static Date strToDate(String user_time) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing with a ParsePosition returns null on failure instead of throwing
            // ParseException.
            return sdf.parse(user_time, new ParsePosition(0));
        }
    }
    public static String getWeekDay(String day){
        Date date = VeDate.strToDate(day);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // "EE" gives the short weekday name in the default locale.
        return new SimpleDateFormat("EE").format(calendar.getTime());
    }
    
    public static boolean isSameDay(long curr,long next){
        SimpleDateFormat format = new SimpleDateFormat(DateFormater.DD.getValue());
        // Format(Object) accepts the boxed long as epoch milliseconds. Two instants are the same
        // day when their default-time-zone day strings match.
        String time1 = format.format(curr);
        String time2 = format.format(next);
        if (time1.equals(time2)) {
            return true;
        }
        return false;
    }
}
