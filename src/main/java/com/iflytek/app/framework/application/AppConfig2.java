package com.iflytek.app.framework.application;

/**
 * Settings of the running app.
 */
public class AppConfig2 {
    /** Local clock minus server clock, in ms (0 until known). */
    public static long timeOffset = 0;
}
