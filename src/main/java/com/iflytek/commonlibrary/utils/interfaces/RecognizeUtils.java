/*
 * Loads the ifly-hwr native library when the class initializes, without catching a failure, and
 * declares its three native entry points.
 */
package com.iflytek.commonlibrary.utils.interfaces;

public class RecognizeUtils {
	static {
		System.loadLibrary("ifly-hwr");
	}
	public static native int hcrInitFromFile(String data);
	public static native int hcrExit();
	public static native int hcrRecognize(int[] x, int[] y, float[] pressure, float length,float width);
}
