/*
 * Holds one shared timeout value of 5000 milliseconds, that is, five seconds.
 */
package com.iflytek.report.utils;

public class TimeoutConstants {

    public static final int TIMEOUT_MS = 5000;

}
