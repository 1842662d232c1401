/*
 * Static entry points for host apps: setUploadUrl stores a normalized URL in
 * CollectorConfig.token, init starts the CollectorManager singleton, and setDebug toggles Logger2
 * output.
 */
package com.iflytek.collector.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iflytek.collector.common.Logger2;
import com.iflytek.collector.common.StringUtil;
import com.iflytek.collector.common.config.CollectorConfig;

public class CollectorFacade {

    /**
     * Broadcast action the manager listens for; its extras need a pkg_name to request processing
     * of that package.
     */
    public static final String SEND_MESSAGE_ACTION = "com.iflytek.collector.action.SEND_MESSAGE";

    /**
     * 设置上传地址
     */
    public static void setUploadUrl(String url) {
        String realUrl = StringUtil.normalizeUrl(url);
        // An empty normalized URL leaves the previous value in place.
        if (!TextUtils.isEmpty(realUrl)) {
            CollectorConfig.token = realUrl;
        }
    }

    public static void init(@NonNull Context context) {
        CollectorManager.getInstance().start2(context);
    }

    /**
     * 是否开启debug
     */
    public static void setDebug(boolean debug) {
        Logger2.setDebug(debug);
    }
}
