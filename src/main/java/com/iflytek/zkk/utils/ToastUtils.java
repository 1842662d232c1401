/*
 * Shows two-second custom toasts from a resource id or text, swallowing errors for the
 * resource-based calls, and also holds small helpers for finding a day in a millisecond list and
 * for number parsing with fallbacks.
 */
package com.iflytek.zkk.utils;

import android.content.Context;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.zkk.R;
import com.iflytek.zkk.widget.calendar.CalendarUtils;
import com.iflytek.zkk.widget.calendar.CustomDate;

import java.util.List;

public final class ToastUtils {
	
	public static void showToast(Context ctx, int resId){
		try {
			// Only the application context reaches CustomToast, never the caller's own context.
			CustomToast.showWithDuration(ctx.getApplicationContext(), ctx.getResources().getString(resId),
					2000);
		} catch (NoClassDefFoundError e){

		}catch (Exception ex){
			
		}
	}

	public static void showToastText(Context ctx,String text){
		try {
			// Only NoClassDefFoundError is caught here, so a null ctx still throws.
			CustomToast.showWithDuration(ctx.getApplicationContext(), text, 2000);
		} catch (NoClassDefFoundError e){
		}
	}
	
	public static void showParseError(Context ctx) {
		if (null != ctx) {
			try {
				CustomToast.showWithDuration(ctx.getApplicationContext(), ctx.getResources()
						.getString(R.string.str_parse_data_exception),2000);
			} catch (NoClassDefFoundError e){

			}catch (Exception ex){
				
			}
		}
	}
	
	/**
	 * 判断日期(天)是否存在于日期组中
	 * @param dates 日期毫秒值列表
	 * @param date 日期
	 */
	public static boolean containsDate(List<Long> dates,CustomDate date){
		if(ListUtils.isEmpty(dates) || date == null)
			return false;
		for(Long millis:dates){
			if(CalendarUtils.isSameDayAsMillis(date, millis)){
				return true;
			}
		}
		return false;
	}
	
	public static long toLong(String value ){
		try {
			// Null or non-numeric input returns 0 after printing the stack trace, the same as a
			// parsed "0".
			return Long.parseLong(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}
	
	public static int toInt(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return defaultValue;
	}
	
	
	
}
