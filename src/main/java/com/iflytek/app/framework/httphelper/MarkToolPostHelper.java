/*
 * Serves the URL fixed at construction as the request URL; everything else comes from
 * PostHttpHelper.
 */
package com.iflytek.app.framework.httphelper;

import android.app.Activity;

// 请求固定url的POST帮助类
final class MarkToolPostHelper extends PostHttpHelper {
	final String url;
	MarkToolPostHelper(Activity act, String url) {
		super(act);
		this.url = url;
	}
	@Override
	protected String getRequestUrl() {
		return url;
	}
}
