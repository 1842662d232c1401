/*
 * Serializable seven-field app description that round-trips through one pipe-delimited line, with
 * build parsing and toString writing the fields in the same order.
 */
package com.iflytek.collector.common.entry;

import java.io.Serializable;

public class AppInfo implements Serializable {
	public String appName; // 应用名称
	public String versionName; // 版本名称
	public String appId; // 开放平台注册的appkey
	public String channel;
	public String packageName; // 包名
	public String source;// 数据来源，用来支持一个APP里业务线
	public String destination;// 备用字段

	/**
	 * Limit -1 keeps trailing empty fields, so "a|b|c|d|e|f|" gives seven fields with the last one
	 * empty; fewer than seven fields, or null data, ends in the catch and returns null.
	 */
	public static AppInfo build(String data) {
		AppInfo appEntry;
		try {
			appEntry = new AppInfo();
			String[] vAppEntry = data.split("\\|", -1);
			appEntry.appName = vAppEntry[0];
			appEntry.versionName = vAppEntry[1];
			appEntry.appId = vAppEntry[2];
			appEntry.channel = vAppEntry[3];
			appEntry.packageName = vAppEntry[4];
			appEntry.source = vAppEntry[5];
			appEntry.destination = vAppEntry[6];
		} catch (Exception e) {
			appEntry = null;
		}
		return appEntry;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(appName).append("|").append(versionName).append("|")
				.append(appId).append("|").append(channel).append("|")
				.append(packageName).append("|").append(source).append("|")
				.append(destination);
		return sb.toString();
	}
}
