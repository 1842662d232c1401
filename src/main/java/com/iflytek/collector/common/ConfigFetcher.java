/*
 * Runs synchronously on whichever thread calls run; the timestamp is stored even when no network
 * is connected and no scan starts.
 */
package com.iflytek.collector.common;

import android.content.Context;

/**
 * 启动后的检查：记下检查时间，有网络时扫描缓存并发送
 */
public class ConfigFetcher implements Runnable {
    private final Context context;

    public ConfigFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CacheFiles.putLongPref(context, "last_config_fetch", System.currentTimeMillis());
        if (NetworkUtil.isNetworkAvailable(context)) {
            CollectorManager.getInstance().scanCache();
        }
    }
}
