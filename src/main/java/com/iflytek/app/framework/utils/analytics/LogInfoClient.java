/*
 * Turns report calls into LogEntity records for the batch uploader and, alongside, into
 * LoggerStatic messages carrying the same module, event and extra info plus the token. init stores
 * the Application that getLogInfo later reads to fill the app and device fields of each upload
 * payload, so init should run before the first batch is sent. The single instance is created
 * through the Holder interface on the first getInstance, which constructs the uploader and starts
 * its thread.
 */
package com.iflytek.app.framework.utils.analytics;

import android.app.Application;
import android.os.Build;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.loggerstatic.entity.Message;

import java.util.List;
import java.util.Map;

public class LogInfoClient {
    /**
     * Static so the static getLogInfo can read it; set only by init.
     */
    private static Application mCtx;
    private AutoSendActionLogHelper mAutoSendHelper;

    private LogInfoClient() {
        mAutoSendHelper = new AutoSendActionLogHelper();
    }

    public static final LogInfoClient getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Also resizes the uploader's batch threshold, where 0 or a negative size becomes 20.
     */
    public void init(Application ctx, int maxBatchSize) {
        mCtx = ctx;
        mAutoSendHelper.setMaxBatchSize(maxBatchSize);
    }

    public void init(Application ctx) {
        mCtx = ctx;
    }

    /**
     * Only queues a flush and returns; the upload runs later on the uploader's thread.
     */
    public void exit() {
        mAutoSendHelper.flush();
    }

    public void report(String module, String opCode, Map<String, String> otherInfos) {
        String userId = "";
        // Without a login result or user, the id stays empty.
        if (GlobalVariables.getLoginResult() != null && GlobalVariables.getLoginResult().getUser() != null) {
            userId = GlobalVariables.getLoginResult().getUser().getId();
        }
        String token = GlobalVariables.getToken();
        LogEntity logEntity = new LogEntity(token, userId, module, opCode, otherInfos);
        mAutoSendHelper.addLog(logEntity);

        // withOtherInfo puts the token into the same map object the caller passed, when that map
        // is not null.
        Message message = new LogMessageBuilder()
                .withModuleId(module)
                .withEvent(opCode)
                .withOtherInfos(otherInfos)
                .withOtherInfo("token", token)
                .build();
        LoggerStatic.doLog(message);
    }

    /**
     * autoReport为true时自动上传，否则仅缓存
     */
    public void report(String module, String opCode, Map<String, String> otherInfos, boolean autoReport) {
        String userId = "";
        if (GlobalVariables.getLoginResult() != null && GlobalVariables.getLoginResult().getUser() != null) {
            userId = GlobalVariables.getLoginResult().getUser().getId();
        }
        String token = GlobalVariables.getToken();
        LogEntity logEntity = new LogEntity(token, userId, module, opCode, otherInfos);
        // true queues the entity and sends all cached rows; false only stores it until the next
        // send.
        if (autoReport) {
            mAutoSendHelper.addLog(logEntity);
        } else {
            mAutoSendHelper.cacheLog(logEntity);
        }
        Message message = new LogMessageBuilder()
                .withModuleId(module)
                .withEvent(opCode)
                .withOtherInfos(otherInfos)
                .withOtherInfo("token", token)
                .build();
        LoggerStatic.doLog(message);
    }

    public void autoReport() throws Exception {

    }


    public static LogInfo getLogInfo(List<LogEntity> logs) {
        LogInfo info = new LogInfo();
        info.logs = logs;
        info.appName = AppInfoUtils.getAppName(mCtx);
        // The version name gets a prefix, so 2.1 becomes Android_2.1.
        info.appVersion = "Android_" + AppInfoUtils.getAppVersionName(mCtx);
        info.androidId = AppInfoUtils.getAndroidId(mCtx);
        info.brand = Build.BRAND;
        info.channel = AppInfoUtils.getChannelCode(mCtx);
        info.osVersion = Build.VERSION.RELEASE;
        info.imei = AppInfoUtils.getIMEI(mCtx);
        info.imsi = AppInfoUtils.getIMSI(mCtx);
        info.mac = AppInfoUtils.getMac(mCtx);
        return info;
    }

    /**
     * Interface fields are implicitly static and final, so INSTANCE is built once, when
     * getInstance first reads it.
     */
    private interface Holder {
        LogInfoClient INSTANCE = new LogInfoClient();
    }
}
