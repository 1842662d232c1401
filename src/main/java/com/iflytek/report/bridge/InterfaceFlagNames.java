/*
 * Holds the script interface name used by the exam report bridge.
 */
package com.iflytek.report.bridge;

/**
 * Js与JAVA交互接口名
 */

public class InterfaceFlagNames {
	
	public static final String REPORT_JS_INTERFACE_NAME = "AppKSBGInterface"; //考试报告
}
