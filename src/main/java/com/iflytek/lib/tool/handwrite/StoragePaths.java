/*
 * Default pen sizes and storage paths, built once at class initialisation; tempDir and usersDir
 * sit inside rootDir and end in a slash.
 */
package com.iflytek.lib.tool.handwrite;

import android.os.Environment;

public class StoragePaths {
	public static int defaultPenSizeA = 18;
	public static int defaultPenSizeB = 19;
	
	public static String rootDir = 
		Environment.getExternalStorageDirectory() + 
		 "/iflytek/com.iflytek.smartbook/";

	
	public static String tempDir = rootDir + "temp/";
	public static String usersDir = rootDir + "users/";
}
