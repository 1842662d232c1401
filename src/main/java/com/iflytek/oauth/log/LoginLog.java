/*
 * Writes login-SDK messages and exception reports to logcat under one fixed tag, and does so only
 * while LoginManager.debugMode is true.
 */
package com.iflytek.oauth.log;

import android.os.Build;
import android.util.Log;

import com.iflytek.oauth.login2.LoginManager;

public class LoginLog {
	
	private static final String TAG = "LOGIN-SDK";
	
	public static void logThrowable(Throwable mThrowable) {
		if (LoginManager.debugMode) {
            Log.e(TAG, buildErrorReport(mThrowable));
		}
	}

	/**
	 * Each argument is followed by ", ", so ("a", "b") logs "a, b, " with a trailing separator.
	 */
	public static void logInfo(String... msg) {
		if (LoginManager.debugMode) {
			StringBuffer temp = new StringBuffer();
			for (String string : msg) {
				temp.append(string + ", ");
			}
            Log.i(TAG, temp.toString());
		}
	}

	/**
	 * The report starts with the Android release and device model, then the exception message,
	 * then one stack frame per line. Causes of the throwable are not included.
	 */
	private static String buildErrorReport(Throwable mThrowable) {
		StringBuffer builder = new StringBuffer();
		builder.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL
				+ ")\n");
		builder.append("Exception: " + mThrowable.getMessage() + "\n");

		StackTraceElement[] stackTrace = mThrowable.getStackTrace();
		for (int i = 0; i < stackTrace.length; i++) {
			builder.append(stackTrace[i].toString() + "\n");
		}
		return builder.toString();
	}

	public static void logError(String... msg) {
		if (LoginManager.debugMode) {
			StringBuffer temp = new StringBuffer();
			for (String string : msg) {
				temp.append(string + ", ");
			}
            Log.e(TAG, temp.toString());
		}
	}
}
