/*
 * Parses, formats and compares dates. Pattern-based helpers build a fresh SimpleDateFormat on each
 * call, while the fixed Chinese date and date-time patterns go through per-thread cached
 * formatters, because one SimpleDateFormat cannot be shared across threads. The today, yesterday,
 * tomorrow and before-today checks compare calendar year and day-of-year in the default time zone
 * against getCurrentTime(), so they follow AppInfo.getCurrTime(). String inputs to the ByCalendar
 * variants are read with the date-only pattern, so their time part is ignored.
 */
package com.iflytek.zkk.utils;

import com.iflytek.app.framework.application.AppInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/**
	 * Shared with TimeFormatUtils; the thread-local formatters copy the pattern when a thread
	 * first uses them, so reassigning it later does not change formatters already created.
	 */
	public static String datePattern = "yyyy年MM月dd日";
	public static String dateTimePattern = "yyyy年MM月dd日 HH:mm:ss";
	/**
	 * One formatter per thread, since SimpleDateFormat keeps mutable parse state and is not
	 * thread-safe.
	 */
	private final static ThreadLocal<SimpleDateFormat> dateTimeFormatHolder = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat(dateTimePattern);
		}
	};
	
	private final static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat(datePattern);
		}
	};
	
	
	public static long toMillis(Date date) {
		return date.getTime();
	}

	public static long parseToMillis(String src, String pattern)
			throws ParseException {
		Date mtmTime = parseDate(src, pattern);
		return mtmTime == null ? 0 : toMillis(mtmTime);
	}

	/**
	 * Round-trips the instant through the pattern, dropping every field the pattern lacks; with
	 * datePattern an afternoon time becomes midnight of the same day in the default time zone.
	 */
	public static Date reformatDate(long mmtTime, String pattern)
			throws ParseException {
		String time = formatDate(new Date(mmtTime), pattern);

		return parseDate(time, pattern);
	}

	public static Date parseDate(String time, String pattern)
			throws ParseException {
		DateFormat sdf;
		sdf = new SimpleDateFormat(pattern);
		return sdf.parse(time);
	}

	public static String reformatDateString(long millis, String pattern)
			throws ParseException {
		Date date = reformatDate(millis, pattern);

		return formatDate(date, pattern);
	}

	public static String formatDate(Date date, String pattern) {
		DateFormat sdf;
		sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
	
	public static boolean isToday(String times){
		Date date = parseDateSafe(times);
		Date today = new Date();// 获取当前的日期;
		// Compares both dates as date-only strings; input must match dateTimePattern, and
		// unparseable input gives false instead of throwing. Unlike the Calendar checks, today
		// here comes from new Date(), not getCurrentTime().
		return (date!=null)?dateFormatHolder.get().format(today).equals(dateFormatHolder.get().format(date)):false;
	}
	
	public static Date parseDateSafe(String times){
		try {
			Date date = dateTimeFormatHolder.get().parse(times);
			return date;
		} catch (ParseException e) {
			return null;
		}
	}
	
	/**
	 * 判断是否为当天
	 * @param times
	 * @throws ParseException
	 */
	public static boolean isTodayByCalendar(String times) throws ParseException {
		// 指定一个日期
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(new Date(getCurrentTime()));

		Calendar day = Calendar.getInstance();
		// Only the leading text matching datePattern is read, since DateFormat.parse ignores
		// trailing characters; a mismatch throws ParseException.
		day.setTime(getChineseFormat().parse(times));

		// Same year and same day-of-year means the same calendar day; the subtraction against zero
		// is just an equality test.
		if ((day.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))
				&& (day.get(Calendar.DAY_OF_YEAR) - currentDate
						.get(Calendar.DAY_OF_YEAR)) == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断是否为当天
	 * @param millis
	 */
	public static boolean isTodayMillis(long millis ) {
		// 指定一个日期
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTimeInMillis(getCurrentTime());

		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(millis);

		if ((day.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))
				&& (day.get(Calendar.DAY_OF_YEAR) - currentDate
						.get(Calendar.DAY_OF_YEAR)) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * True only for an earlier calendar day: an earlier year, or the same year with a smaller
	 * day-of-year; any time earlier today gives false.
	 */
	public static boolean isBeforeToday(long millis) {
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTimeInMillis(getCurrentTime());

		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(millis);

		//当前时间大于对比时间
		if ((day.get(Calendar.YEAR) < currentDate.get(Calendar.YEAR))
				|| ((day.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))
				&& (day.get(Calendar.DAY_OF_YEAR) < currentDate
						.get(Calendar.DAY_OF_YEAR)))) {
			return true;
		}

		return false;
	}

	//是否为昨天
	public static boolean isYesterdayByCalendar(String times)
			throws ParseException {
		// 指定一个日期
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(new Date(getCurrentTime()));

		Calendar day = Calendar.getInstance();
		day.setTime(getChineseFormat().parse(times));
		// Moving now back one day with add() rolls across year boundaries, so on the first day of
		// a year the target becomes the last day of the previous year and both fields still match.
		currentDate.add(Calendar.DAY_OF_YEAR, -1);

		if ((day.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))
				&& (day.get(Calendar.DAY_OF_YEAR) - currentDate
						.get(Calendar.DAY_OF_YEAR)) == 0) {
			return true;
		}
		return false;
	}

	//是否为昨天
	public static boolean isYesterdayMillis(long millis) {
		// 指定一个日期
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTimeInMillis(getCurrentTime());

		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(millis);
		currentDate.add(Calendar.DAY_OF_YEAR, -1);

		if ((day.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))
				&& (day.get(Calendar.DAY_OF_YEAR) - currentDate
						.get(Calendar.DAY_OF_YEAR)) == 0) {
			return true;
		}
		return false;
	}

	// 是否为明天
	public static boolean isTomorrowByCalendar(String times)
			throws ParseException {
		// 指定一个日期
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTime(new Date(getCurrentTime()));

		Calendar day = Calendar.getInstance();
		day.setTime(getChineseFormat().parse(times));
		// Same rollover as the yesterday check, forward: on the last day of a year, tomorrow's
		// year is one higher.
		currentDate.add(Calendar.DAY_OF_YEAR, 1);

		if ((day.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))
				&& (day.get(Calendar.DAY_OF_YEAR) - currentDate
						.get(Calendar.DAY_OF_YEAR)) == 0) {
			return true;
		}
		return false;
	}

	//是否为明天
	public static boolean isTomorrowMillis(long millis) {
		// 指定一个日期
		Calendar currentDate = Calendar.getInstance();
		currentDate.setTimeInMillis(getCurrentTime());

		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(millis);
		currentDate.add(Calendar.DAY_OF_YEAR, 1);

		if ((day.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR))
				&& (day.get(Calendar.DAY_OF_YEAR) - currentDate
						.get(Calendar.DAY_OF_YEAR)) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断两个日期是否为一天
	 * @param millisA
	 * @param millisB
	 */
	public static boolean isSameDay(long millisA, long millisB) {
		// 指定一个日期
		Calendar calendarA = Calendar.getInstance();
		calendarA.setTimeInMillis(millisA);

		// 指定一个日期
		Calendar calendarB = Calendar.getInstance();
		calendarB.setTimeInMillis(millisB);

		boolean isSameYear = calendarA.get(Calendar.YEAR) == calendarB
				.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& calendarA.get(Calendar.MONTH) == calendarB
						.get(Calendar.MONTH);
		// Year, month and day-of-month must all match in the default time zone; timestamps a few
		// minutes apart across midnight count as different days.
		boolean isSameDay = isSameMonth
				&& calendarA.get(Calendar.DAY_OF_MONTH) == calendarB
						.get(Calendar.DAY_OF_MONTH);
		return isSameDay;
	}

	public static boolean isSameYear(long millisA, long millisB) {
		// 指定一个日期
		Calendar calendarA = Calendar.getInstance();
		calendarA.setTimeInMillis(millisA);

		// 指定一个日期
		Calendar calendarB = Calendar.getInstance();
		calendarB.setTimeInMillis(millisB);

		boolean isSameYear = calendarA.get(Calendar.YEAR) == calendarB
				.get(Calendar.YEAR);

		return isSameYear;
	}
	
	/**
	 * Filled lazily per thread by getChineseFormat with Locale.CHINA, separate from
	 * dateFormatHolder though the pattern is the same.
	 */
	private static ThreadLocal<SimpleDateFormat> chineseFormatHolder = new ThreadLocal<SimpleDateFormat>();

	public static SimpleDateFormat getChineseFormat() {
		if (null == chineseFormatHolder.get()) {
			chineseFormatHolder.set(new SimpleDateFormat(datePattern,
					Locale.CHINA));
		}
		return chineseFormatHolder.get();
	}
	
	/**
	 * Single time source for every relative-day check here and in TimeFormatUtils.
	 */
	public static long getCurrentTime() {
		return AppInfo.getCurrTime();
	}
}
