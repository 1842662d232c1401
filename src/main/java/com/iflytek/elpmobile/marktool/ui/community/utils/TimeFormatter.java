/*
 * Turns timestamps into short Chinese relative labels, falling back to a month-day date, with or
 * without the time, when a time is too old or lies in the future. The first two methods use fixed
 * hour bands measured from the system clock, taking milliseconds or seconds. The last two measure
 * from a given reference time in finer minute and hour steps.
 */
package com.iflytek.elpmobile.marktool.ui.community.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    private static final long SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;
    
    /**
     * These are band ends, not label values: under 2 hours shows 1小时前, under 7 hours 6小时前, under
     * 13 hours 12小时前.
     */
    private static final long TWO_HOURS = SECONDS_PER_HOUR * 2;    
    private static final long SEVEN_HOURS = SECONDS_PER_HOUR * 7;
    private static final long THIRTEEN_HOURS = SECONDS_PER_HOUR * 13;
    private static final String JUST_NOW = "刚刚";
    private static final String ONE_HOUR_AGO = "1小时前";
    private static final String SIX_HOURS_AGO = "6小时前";
    private static final String TWELVE_HOURS_AGO = "12小时前";
    private static final String MINUTES_AGO = "分钟前";
    private static final String HOURS_AGO = "小时前";

    /**
     * 格式化时间
     */
    public static String formatRelativeDate(long createTime) {

        // The date uses the default time zone and is kept when the time is 13 hours or more in the
        // past, or in the future.
        String createTimeStr = new SimpleDateFormat("MM-dd").format(new Date(createTime));
        long currentTime = System.currentTimeMillis();
        // Example: a post 3 hours old gives 10800 seconds, at least 7200 but under 25200, so the
        // label is 6小时前.
        long distance = (currentTime - createTime) / 1000;
        if (distance >= 0) {
            if (distance < SECONDS_PER_HOUR) {
                createTimeStr = JUST_NOW;
            } else if (distance < TWO_HOURS) {
                createTimeStr = ONE_HOUR_AGO;
            } else if (distance < SEVEN_HOURS) {
                createTimeStr = SIX_HOURS_AGO;
            } else if (distance < THIRTEEN_HOURS) {
                createTimeStr = TWELVE_HOURS_AGO;
            }
        }
        return createTimeStr;
    }

    public static String formatRelativeDateFromSeconds(long createTime) {
        // Same bands as formatRelativeDate, but createTime is in seconds and is scaled to
        // milliseconds first.
        String createTimeStr = new SimpleDateFormat("MM-dd").format(new Date(createTime * 1000));
        long currentTime = (System.currentTimeMillis() - createTime * 1000) / 1000;
        if (currentTime >= 0) {
            if (currentTime < SECONDS_PER_HOUR) {
                createTimeStr = JUST_NOW;
            } else if (currentTime < TWO_HOURS) {
                createTimeStr = ONE_HOUR_AGO;
            } else if (currentTime < SEVEN_HOURS) {
                createTimeStr = SIX_HOURS_AGO;
            } else if (currentTime < THIRTEEN_HOURS) {
                createTimeStr = TWELVE_HOURS_AGO;
            }
        }
        return createTimeStr;
    }
    
	/**
	 * 格式化时间为"刚刚，少于1分钟；x分钟前，1-30分钟；30分钟前，30分钟到1小时；x小时前，1-24小时；MM-dd HH:mm，超过24小时"
	 */
    public static String formatRelativeDateTime(long createTime, long sendTime) {
        String createTimeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(sendTime));
        // createTime is the reference moment and sendTime the event, both in milliseconds; each is
        // truncated to whole seconds before subtracting.
        long distance = createTime / 1000 - sendTime / 1000;
        try {
            if (distance >= 0) {
                if (distance < SECONDS_PER_MINUTE) {
                    createTimeStr = JUST_NOW;
                } else if (distance < SECONDS_PER_MINUTE * 30) {
                    // For example 1500 seconds gives 25分钟前; anything from 1800 to 3599 seconds
                    // shows 30分钟前; 7300 seconds gives 2小时前; a day or more keeps the date.
                    long minutes = distance / 60;
                    createTimeStr = minutes + MINUTES_AGO;
                } else if (distance < SECONDS_PER_HOUR) {
                    createTimeStr = "30" + MINUTES_AGO;
                } else if (distance < SECONDS_PER_DAY) {
                    long hours = distance / 3600;
                    createTimeStr = hours + HOURS_AGO;
                } 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createTimeStr;
    }

	/**
	 * 通知格式化时间为"刚刚，少于1分钟；x分钟前，1-30分钟；30分钟前，30分钟到1小时；x小时前，1-24小时；MM-dd HH:mm，超过24小时"
	 */
    public static String formatRelativeDateTimeWithUpdate(long currentTime, long updateTime,long createTime) {
        String createTimeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(createTime));
        long currentTimeSeconds  = currentTime / 1000;
        long createTimeSeconds = createTime / 1000;
        long updateTimeSeconds = updateTime / 1000;
        long distance = currentTimeSeconds - createTimeSeconds;
        try {
            if (distance >= 0) {
                if (distance < SECONDS_PER_MINUTE) {
                    // Under a minute, a create second later than the update second shows 刚刚更新
                    // instead of 刚刚; otherwise this matches formatRelativeDateTime, with the date
                    // taken from createTime.
                    if(createTimeSeconds > updateTimeSeconds)
                        createTimeStr = "刚刚更新";
                    else
                        createTimeStr = JUST_NOW;
                } else if (distance < SECONDS_PER_MINUTE * 30) {
                    long minutes = distance / 60;
                    createTimeStr = minutes + MINUTES_AGO;
                } else if (distance < SECONDS_PER_HOUR) {
                    createTimeStr = "30" + MINUTES_AGO;
                } else if (distance < SECONDS_PER_DAY) {
                    long hours = distance / 3600;
                    createTimeStr = hours + HOURS_AGO;
                } 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createTimeStr;
    }
}
