/*
 * Holds storage configuration in one static map keyed by Option and shared across the process;
 * setting a key replaces its old value.
 */
package com.iflytek.icola.lib_base.net.cy_storage.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 定义云存储option配置信息
 *
 */
public class Options {
	
	private static Map<Option, Object> options = new HashMap<Option, Object>();
	
	/**
	 * 配置option信息
	 */
	public static void setOption(Option option, Object value) {
		// Null values are refused, so getOption returns null only for a key that was never set.
		if (null == value) {
			throw new RuntimeException("Null value is not allowed");
		}
		options.put(option, value);
	}
	
	/**
	 * 获取option信息
	 */
	public static Object getOption(Option option) {
		return options.get(option);
	}
}
