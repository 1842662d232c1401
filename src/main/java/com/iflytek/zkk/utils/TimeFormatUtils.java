/*
 * Builds Chinese date and time range labels from two millisecond timestamps. The public formatters
 * pick a layout by asking DateUtils whether the ends share a year or a day and whether the start
 * falls in the current year, today or tomorrow, then format with a new SimpleDateFormat per call.
 * Relative day words appear only through formatDateTimeRange and formatTimeRange; formatRangeAuto
 * always prints absolute dates.
 */
package com.iflytek.zkk.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtils {
	public static String timePattern = "HH:mm";
	private static String datePattern = DateUtils.datePattern;
	
	/**
	 * Different years give "yy年MM月dd日—yy年MM月dd日"; the same year but not the current one prefixes
	 * only the start with yy; the current year on different days gives "MM月dd日—MM月dd日"; a single
	 * day in the current year goes to the relative form.
	 */
	public static String formatDateTimeRange(long startTime, long endTime){
		if(!DateUtils.isSameYear(startTime, endTime)){
			
			SimpleDateFormat format = new SimpleDateFormat("yy年MM月dd日");
			final String startString = format.format(new Date(startTime));
			final String endString = format.format(new Date(endTime));
			return String.format("%s—%s", startString, endString);
		}
		else{
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
			if(!DateUtils.isSameYear(DateUtils.getCurrentTime(), startTime)){
				SimpleDateFormat format2 = new SimpleDateFormat("yy年MM月dd日");
				final String startString = format2.format(new Date(startTime));
				final String endString = format.format(new Date(endTime));
				return String.format("%s—%s", startString, endString);
			}
			else{
				if(!DateUtils.isSameDay(startTime, endTime)){
					final String startString = format.format(new Date(startTime));
					final String endString = format.format(new Date(endTime));
					return String.format("%s—%s", startString, endString);
				}
				else{
					return formatRelativeDayRange(startTime, endTime);
				}			
			}
		}
	}
	
	/**
	 * Multi-day ranges use formatDateTimeRange; a single day goes straight to the relative form
	 * even outside the current year.
	 */
	public static String formatTimeRange(long startTime, long endTime){
		if(!DateUtils.isSameDay(startTime, endTime)){
			return formatDateTimeRange(startTime, endTime);
		}
		else{
			return formatRelativeDayRange(startTime, endTime);
		}
	}
	
	public static String formatRangeAuto(long startTime, long endTime){
		if(DateUtils.isSameDay(startTime, endTime)){
			return formatRangeWithDate(startTime, endTime);
		}else{
			return formatDateRange(startTime, endTime);
		}
	}
	
	private static String formatRelativeDayRange(long startTime, long endTime){
		final String startString = formatMillis(timePattern, startTime);
		final String endString = formatMillis(timePattern, endTime);

		// Checked in order, so today and tomorrow win over the month-day form; start 09:00 and end
		// 10:30 today give "今天 09:00—10:30", and a later day this year gives "MM月dd日 09:00—10:30".
		if (DateUtils.isTodayMillis(startTime)) {
			return String.format("%s %s—%s", "今天", startString, endString);
		} else if (DateUtils.isTomorrowMillis(startTime)) {
			return String.format("%s %s—%s", "明天", startString, endString);
		} else if (DateUtils.isSameYear(DateUtils.getCurrentTime(), startTime)) {
			SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
			return String.format("%s—%s", format.format(new Date(startTime)), endString);
		} else {
			final String startDateString = formatMillis("yy年MM月dd日", startTime);
			return String.format("%s %s—%s", startDateString, startString, endString);
		}	
	}
	
	private static String formatRangeWithDate(long startTime, long endTime){
		final String startString = formatMillis(timePattern, startTime);
		final String endString = formatMillis(timePattern, endTime);
		final String startDateString = formatMillis("yy年MM月dd日", startTime);
		return String.format("%s %s—%s", startDateString, startString, endString);
	}
	
	private static String formatDateRange(long startTime, long endTime){
		SimpleDateFormat format = new SimpleDateFormat("yy年MM月dd日");
		final String startString = format.format(new Date(startTime));
		final String endString = format.format(new Date(endTime));
		return String.format("%s—%s", startString, endString);
	}
	
	/**
	 * An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is caught,
	 * and an empty string is returned.
	 */
	public static String formatMillis(String pattern, long millis) {
		String src = "";
		try {
			Date mtmTime = new Date(millis);
			DateFormat sdf;
			sdf = new SimpleDateFormat(pattern);

			src = sdf.format(mtmTime);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return src;
	}
	
	/**
	 * 获取周几
	 * @param createTime
	 */
	public static int getDayOfWeek(long createTime){
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(createTime);
			// Calendar numbering: 1 is Sunday through 7 Saturday, in the default time zone.
			return cal.get(Calendar.DAY_OF_WEEK);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}
	
	
}
