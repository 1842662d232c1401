/*
 * Declares native entry points implemented in the PackageUtils library; the Java side holds only
 * signatures, so what each call does is defined by that library.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.util.Log;

public class PackageUtils {

	// 加载本地库
	static {
		// Catching Error lets class initialization finish when the library cannot load; the
		// failure is only logged, and any native method called afterwards then throws
		// UnsatisfiedLinkError.
		try {
			// 不使用绝对路径
			System.loadLibrary("PackageUtils");
		} catch (Error e) {
			Log.e("PackageUtils", "load libPackageUtils so error:"
					+ e.toString());
		}
	}

	public static native String jniGetAppCode(Context context);

	public static native String jniAuthToken(Context context, String appCode,
			String pwd);

	public static native boolean jniCheckSignature(Context context);

	public static native void init(Context context);

	public static native String jniEncryptPwd(String pwd);

	public static native String jniDecryptPwd(String encryPwd);

	public static native String jniCryptoRc4(String data, String key);

	public static native String jniDecryptoRc4(String data, String key);

	public static native String jniGetAppConfigCode(Context context, String identity, String flavor);

	public static native String jniDecrytoConfig(Context context, String jsonResult);
	
    public static native String jniMd5String(String text);
    
    public static native String jniMd5File(String filePath);
    
}
