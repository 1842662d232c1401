/*
 * Static facade over the collector library for event logging. init sets the session restart
 * interval, the send interval and the upload endpoint, then starts the collector with the app,
 * version and channel, so it should run before any doLog. setUserId and doLog share
 * StaticConfig.bindUserId: setUserId records the bound user after a logout/login switch, and doLog
 * falls back to that id when a message carries none.
 */
package com.iflytek.loggerstatic;

import android.app.Application;
import android.support.annotation.NonNull;

import com.iflytek.collector.common.CollectorFacade;
import com.iflytek.idata.IFlyCollector;
import com.iflytek.loggerstatic.config.StaticConfig;
import com.iflytek.loggerstatic.entity.Message;
import com.iflytek.loggerstatic.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class LoggerStatic {
    public static void doLog(Message msg){
        Map<String,String> loginfo = new HashMap<>();
        // The message's own user id wins; the bound id is used only when the message's id is
        // blank, and if both are blank no "uid" key is sent at all.
        if (!CommonUtil.isBlank(msg.getUserId())){
            loginfo.put("uid",msg.getUserId());
        }else {
            if (!CommonUtil.isBlank(StaticConfig.bindUserId)){
                loginfo.put("uid",StaticConfig.bindUserId);
            }
        }
        // Duration is always passed as 0, so each message is recorded as an instantaneous event.
        IFlyCollector.onEventDurationFull(msg.getEvent(),0,loginfo,msg.getInputData(),msg.getModuleId(),msg.getObjectId());
    }

    public static void setUserId(String iuid){
        // Blank ids and repeats of the currently bound id are ignored, so the collector sees a
        // logout/login pair only on an actual change of user.
        if (!CommonUtil.isBlank(iuid)&& !StaticConfig.bindUserId.equals(iuid)){
            HashMap<String,String> userInfo = new HashMap<>();
            // Logout runs before login so the previous user is detached before the new one is
            // attached; the login info map is sent empty.
            IFlyCollector.onUserLogout();
            IFlyCollector.onUserLogin(iuid,userInfo);
            StaticConfig.bindUserId = iuid;
        }
    }

    public static void setDebug(boolean isDebug){
        IFlyCollector.setDebugMode(isDebug);
    }

    public static void init(@NonNull Application app ,String appId,String appVersion,boolean isDebug){
        // 45*60*1000 ms is 45 minutes; a later setSessionContinueMillis call goes to the same
        // setter.
        IFlyCollector.setSessionRestartInterval(45*60*1000L);
        IFlyCollector.setSendInterval(60*1000L);
        CollectorFacade.setUploadUrl("https://log.example/log");
        IFlyCollector.initWithChannel(app,appId,appVersion,isDebug,"ebg");
    }
    /**
     * 超时感知阈值
     */
    public static void setSessionContinueMillis(long millis){
        IFlyCollector.setSessionRestartInterval(millis);
    }
    public static void setSendInterval(long milles){
        IFlyCollector.setSendInterval(milles);
    }
}
