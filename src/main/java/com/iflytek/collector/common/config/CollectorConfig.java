/*
 * Process-wide collector settings kept in static fields; only state and running are volatile, so
 * other fields need outside synchronization to be seen across threads.
 */
package com.iflytek.collector.common.config;

public class CollectorConfig {

	public static volatile int state = 0;

	public static String serverUrl;
	public static String fallbackUrl;
	public static String appKey = "";
	public static String token = null;

	public static int maxRecordCount = 100;
	/**
	 * The L suffix keeps the product long: 8 hours is 28,800,000 ms, and int arithmetic would
	 * overflow past about 24.8 days.
	 */
	public static long sessionTimeoutMs = 8L * 60 * 60 * 1000;// 上次使用到开始新会话的超时时间，单位毫秒
	public static long cacheExpireMs = 24L * 60 * 60 * 1000;// 数据缓存时间，单位毫秒
	public static long reportIntervalMs = 24L * 60 * 60 * 1000;// 启动发送的时间间隔，单位毫秒
	public static long retentionMs = 24L * 60 * 60 * 1000;// 数据保持时间，单位毫秒
	public static long logBufferSize=20 * 1024;
	public static boolean enabled = true;
	public static long maxStorageBytes= 50 * 1024 * 1024;

	public static volatile boolean running;
}
