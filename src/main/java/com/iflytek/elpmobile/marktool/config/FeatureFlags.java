/*
 * Two mutable global flags; ComponentFactory.release resets both to these defaults.
 */
package com.iflytek.elpmobile.marktool.config;

public class FeatureFlags {
    public static boolean logEnabled = true;
    public static boolean debugMode = false;
}
