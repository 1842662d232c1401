/*
 * Holds one shared integer code for callers to compare by value.
 */
package com.iflytek.mark.ui.mark.common;

public class RequestCodes {
	public static final int LOAD_ERROR_CODE = 8001;
}
