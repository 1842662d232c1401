/*
 * Serializable batch of analytics entries in logs, together with one shared set of device and app
 * fields that match what AppInfoUtils can read.
 */
package com.iflytek.elpmobile.marktool.utils.analytics;

import java.io.Serializable;
import java.util.List;

public class LogInfo implements Serializable {
	private static final long serialVersionUID = -3788222379629744424L;

	public String mac;		//mac地址
	public String imei;		//imei
	public String imsi;		//imsi
	public String androidId;		//androidId
	public String osVersion;		//操作系统版本
	public String brand;		//手机品牌
	public String channel;		//渠道
	public String appName;		//应用名称
	public String appVersion;		//版本号
	
	public List<LogEntity> logs;
	
}
