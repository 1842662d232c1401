/*
 * Forwards info and error messages to logcat only while LoginManager.debugMode is true.
 */
package com.iflytek.oauth.log;

import android.util.Log;

import com.iflytek.oauth.login2.LoginManager;

public class Logger2 {
	
	public static void info(String tag, String msg){
		if(LoginManager.debugMode) {
			Log.i(tag, msg);
		}
	}

	public static void error(String tag, String msg){
		if(LoginManager.debugMode) {
			Log.e(tag, msg);
		}
	}
}
