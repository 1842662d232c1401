/*
 * Returns fixed version strings: a three-part version name and a two-part SDK version.
 */
package com.iflytek.collector.common.config;

public class VersionInfo {
	public static String getVersionName() {
		return "1.0.0";
	}
	
	public static String getSdkVersion(){
		return "1.0";
	}
}
