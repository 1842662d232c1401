/*
 * Holds one mutable static field, shared process-wide and written directly.
 */
package com.iflytek.loggerstatic.config;

public class StaticConfig {
    /**
     * 当前绑定到采集的用户 id
     */
    public static String bindUserId = "";
}
