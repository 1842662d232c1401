/*
 * Reacts to changes in the SMS inbox by reading the newest message received in the last ten
 * minutes and taking its digits as a verification code. The code goes to the Handler passed in,
 * which also receives the observer callbacks. It is stored in the code field as well.
 */
package com.iflytek.app.framework.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信收件箱并提取验证码的ContentObserver
 */
public class SmsCodeObserver extends ContentObserver {

	private Handler handler;

	private Activity activity = null;

	public static final String SMS_INBOX_URI = "content://sms/inbox";

	private String code = "";

	public SmsCodeObserver(Activity activity, Handler handler, EditText editText) {
		super(handler);
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		ContentResolver resolver = activity.getContentResolver();
		String[] projection = new String[] { "body", "address", "person" };
		// Only messages dated within the last 10 * 60 * 1000 = 600000 ms are queried, and date
		// desc puts the newest first.
		String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
		Cursor cursor = resolver.query(Uri.parse(SMS_INBOX_URI), projection, where, null, "date desc");
		if (null == cursor) {
			return;
		}

		if (cursor.moveToNext()) {
			String _id = cursor.getString(cursor.getColumnIndex("address"));
			String name = cursor.getString(cursor.getColumnIndex("person"));
			String msg = cursor.getString(cursor.getColumnIndex("body"));

			Pattern pattern = Pattern.compile("[^0-9]");
			Matcher matcher = pattern.matcher(msg);
			// Proceeds only if the body contains some non-digit. Then every non-digit is stripped,
			// so "code 1234, valid 5 min" yields "12345".
			if (matcher.find()) {
				String regEx = "[^0-9]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(msg);
				code = m.replaceAll("").trim().toString();
				if (handler != null) {
					Message message = new Message();
					message.obj = code;
					handler.sendMessage(message);
				}
			}

		}
	}
}
