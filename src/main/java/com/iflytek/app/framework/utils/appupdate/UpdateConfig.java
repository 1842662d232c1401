/*
 * Holds three fixed int values, 0, 1 and -1, shared as update settings.
 */
package com.iflytek.app.framework.utils.appupdate;

/**
 * 更新配置类
 */

public class UpdateConfig {
    public final static int BEFORE = 0;
    public final static int AFTER = 1;
    /**
     * 表示所有
     */
    public final static int ANY = -1;
}
