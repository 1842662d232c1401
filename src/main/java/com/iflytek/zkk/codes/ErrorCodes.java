/*
 * Named integer error codes, each equal to its own number.
 */
package com.iflytek.zkk.codes;

public class ErrorCodes {
    public static final  int ERROR_CODE_70001 = 70001;
    public static final  int ERROR_CODE_20020 = 20020;
    public static final int ERROR_CODE_20002 = 20002;
}
