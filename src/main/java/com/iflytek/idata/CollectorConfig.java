/*
 * Holds process-wide collector settings and session state in static fields. EventTask reads
 * sessionId, uid and userBound when it builds records. EventUploader sends appKey, appVersion,
 * channel or initChannel, and headerParams with each upload.
 */
package com.iflytek.idata;

import java.util.HashMap;
import java.util.Map;

/**
 * 采集的全局配置与运行状态
 */
public class CollectorConfig {
    public static volatile boolean enabled = true;
    public static volatile boolean debugMode = false;
    public static boolean debugInit = false;
    public static boolean methodTrackEnabled = false;
    public static boolean anrCheckEnabled = false;
    public static boolean nativeCrashEnabled = false;
    public static boolean serviceCheckEnabled = false;
    public static volatile boolean serviceStarted = false;

    /**
     * Intervals are in milliseconds: 30 seconds, 5 minutes and 24 hours.
     */
    public static long sessionRestartInterval = 30 * 1000L;
    public static long sendInterval = 5 * 60 * 1000L;
    public static long configCheckInterval = 24 * 60 * 60 * 1000L;
    public static int maxPageNameLength = 256;

    public static String appKey;
    public static String appSecret;
    public static String appVersion;
    public static String channel;
    public static String initChannel;
    public static String defaultPackageName;
    /**
     * Each entry becomes an HTTP request header on upload, in the key-to-value shape that
     * HeaderParser.parse produces.
     */
    public static Map<String, String> headerParams = new HashMap<String, String>();

    public static volatile String sessionId;
    public static volatile String uid;
    public static volatile boolean userBound = false;
    public static volatile int activeCount = 0;
    public static volatile String resumedClassName;
}
