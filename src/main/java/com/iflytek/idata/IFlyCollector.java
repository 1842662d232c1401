/*
 * Public static entry point for the collector: each recording or query method first checks that
 * collection is enabled and initialization has finished, and silently does nothing otherwise,
 * before forwarding to the shared EventDispatcher. The setters write CollectorConfig fields
 * directly, validating some inputs first, and do not need initialization. Every init variant ends
 * in initWithChannel, which sets up the dispatcher, stores the keys, installs crash handling and
 * optional ANR and native crash checks, and registers Activity lifecycle callbacks. Those
 * callbacks feed resume and pause records and trigger a session send when no Activity remains
 * started. Login and logout manage the uid that later events carry.
 */
package com.iflytek.idata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iflytek.collector.common.CollectorFacade;
import com.iflytek.idata.task.AnrChecker;
import com.iflytek.idata.task.PauseTask;
import com.iflytek.idata.CollectorConfig;
import com.iflytek.idata.util.CrashHandler;
import com.iflytek.idata.util.LengthChecker;
import com.iflytek.idata.util.Logger2;
import com.iflytek.idata.nativecrash.NativeCrashChecker;

import java.util.Map;

import org.json.JSONObject;

/**
 * 行为采集入口类
 */
public class IFlyCollector {

    /**
     * Set only at the very end of initWithChannel, so gated calls made while initialization is
     * still running are dropped.
     */
    private static volatile boolean initialized = false;

    /**
     * Debug mode is pushed to three places; flush reads CollectorConfig.debugMode and refuses to
     * run without it.
     */
    public static void setDebugMode(boolean debug) {
        Logger2.setDebug(debug);
        CollectorConfig.debugMode = debug;
        CollectorFacade.setDebug(debug);
    }

    /**
     * 是否启用采集
     */
    public static void setEnabled(boolean enabled) {
        // Turning this off makes every gated method return at once, including initWithChannel
        // itself, so setting it before init prevents initialization.
        CollectorConfig.enabled = enabled;
    }

    /**
     * 设置页面间隔,用于判断是否是一次新的启动
     *
     * @param millis 单位:毫秒,数值需大于0
     */
    public static void setSessionRestartInterval(long millis) {
        // Zero or negative values are rejected and the previous interval kept. A value stored
        // under session_restart_interval is applied by the config load that init queues, so it may
        // replace what was set here.
        if (millis <= 0) {
            Logger2.error("Collector", "input millis is not valid ");
            return;
        }
        CollectorConfig.sessionRestartInterval = millis;
    }

    /**
     * 设置发送数据间隔
     * 最小取值范围: 1 * 60 * 1000 (1分钟)
     * 最大取值范围: 30 * 60 * 1000 (30分钟)
     */
    public static void setSendInterval(long millis) {

        // Accepted range is 60000 to 1800000 ms inclusive: 30000 is rejected, 60000 accepted,
        // 1800001 rejected.
        if (millis < 1 * 60 * 1000 || millis > 30 * 60 * 1000) {
            Logger2.error("Collector", " send interval in invalid");
            return;
        }

        CollectorConfig.sendInterval = millis;
    }

    /**
     * 是否允许方法级插桩
     *
     * @param methodTrackEnable true 允许,false 不允许
     */
    public static void setMethodTrackEnabled(Boolean methodTrackEnable) {
        CollectorConfig.methodTrackEnabled = methodTrackEnable;
    }

    /**
     * 设置是否检测ANR
     */
    public static void setAnrCheckEnabled(Boolean anrEnabled) {
        // initWithChannel reads this flag once to decide whether to run AnrChecker, so setting it
        // after initialization does not start that check there.
        CollectorConfig.anrCheckEnabled = anrEnabled;
    }

    /**
     * 设置native crash 检测是否可用
     * 用于收集 so库异常
     */
    public static void setNativeCrashEnabled(Boolean enabled) {
        // Like the ANR flag, this is read during initWithChannel, so it must be set before init to
        // start the native crash check there.
        CollectorConfig.nativeCrashEnabled = enabled;
    }

    /**
     * 自定义页面开始
     * 需要与endPage配套调用
     */
    public static void onPageStart(String pageName) {

        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        // Empty names are ignored before anything is queued.
        if (TextUtils.isEmpty(pageName)) return;

        // onPageEnd applies the same length limit, so a name rejected at start is also rejected at
        // end and never reaches the page stack unmatched.
        if (!LengthChecker.check(pageName, CollectorConfig.maxPageNameLength)) {
            Logger2.warn("Collector", "pageName is large than " + CollectorConfig.maxPageNameLength);
            return;
        }
        EventDispatcher.getInstance().startPage(pageName);
    }

    /**
     * 自定义页面结束
     * 需与onPageStart配套调用
     */
    public static void onPageEnd(String pageName) {

        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        if (TextUtils.isEmpty(pageName)) return;

        if (!LengthChecker.check(pageName, CollectorConfig.maxPageNameLength)) {
            Logger2.warn("Collector", "pageName is large than " + CollectorConfig.maxPageNameLength);
            return;
        }
        EventDispatcher.getInstance().endPage(pageName);
    }

    /**
     * 记录自定义异常
     */
    public static void onEventWithLabel(String errorType, String errorMsg) {

        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        // Despite its name, this method records an error entry through recordError, not a labelled
        // event.
        EventDispatcher.getInstance().recordError(errorType, errorMsg);
    }

    /**
     * 手动发送
     * 该方法只用于Debug模式下
     */
    public static void flush() {

        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        // Outside debug mode a manual flush is refused and only logged.
        if (!CollectorConfig.debugMode) {
            Logger2.error("Collector", " method flush must use in debug mode!");
            return;
        }

        EventDispatcher.getInstance().flush();
    }

    /**
     * Every convenience overload funnels into onEventDurationFull with nulls for the omitted
     * values.
     */
    public static void onEvent(String event_id) {

        onEventDurationFull(event_id, 0, null, null,null,null);
    }

    public static void onEventDuration(String event_id, long duration) {
        onEventDurationFull(event_id, duration, null, null,null,null);

    }

    public static void onEventDurationMap(String event_id, long duration, Map<String, String> params) {
        onEventDurationFull(event_id, duration, params, null,null,null);
    }

    public static void onEventDurationLabel(String event_id, long duration, Map<String, String> params, String label) {
        onEventDurationFull(event_id, duration, params, label,null,null);
    }

    public static void onEventDurationFull(String event_id, long duration, Map<String, String> params, String label,String subID,String crowd) {

        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        // Negative durations are rejected; zero is allowed and is what onEvent passes.
        if (duration < 0) {
            Logger2.warn("Collector", "event duration is invalid");
            return;
        }

        EventDispatcher.getInstance().recordEvent(event_id, duration, params, label,subID,crowd,"custom");
    }

    public static void onEventBegin(String event_id) {
        onEventBeginFull(event_id, null, null,null,null);
    }

    public static void onEventBeginMap(String event_id, Map<String, String> params) {
        onEventBeginFull(event_id, params, null,null,null);
    }

    public static void onEventBeginLabel(String event_id, Map<String, String> params, String label) {
        onEventBeginFull(event_id, params, label,null,null);

    }

    /**
     * Begin calls have no duration check; they forward to recordCustomEvent, which passes a
     * duration of 0.
     */
    public static void onEventBeginFull(String event_id, Map<String, String> params, String label,String subID,String crowd) {

        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        EventDispatcher.getInstance().recordCustomEvent(event_id, params, label,subID,crowd);
    }

    public static void onEventEnd(String event_id) {

        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        // The end is matched only by event id, with no params or label.
        EventDispatcher.getInstance().recordEventEnd(event_id);
    }

    public static void onJsonEvent(JSONObject jsonObject, boolean urgent) {

        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        EventDispatcher.getInstance().recordJsonEvent(jsonObject, urgent);
    }

    /**
     * 根据 key 取出数据
     *
     * @return value
     */
    public static String getStoredString(Context context, String key) {
        // Every failure case returns an empty string, so a caller cannot tell a missing key from a
        // disabled or uninitialized collector.
        if (!CollectorConfig.enabled) return "";
        if (!initialized) return "";
        if (context == null || TextUtils.isEmpty(key)) return "";
        SharedPreferences sharedPreferences = EventStore.getStorePrefs(context);
        if (sharedPreferences == null) return "";
        return sharedPreferences.getString(key, "");
    }

    /**
     * 获取保存在服务器的配置参数
     */
    public static void fetchOnlineConfig(OnlineConfigListener callback) {
        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        EventDispatcher.getInstance().fetchOnlineConfig(callback);
    }

    /**
     * 为防止进程在onResume 和 onPause中发生异常导致接口未调用
     * 可在 Application 中定时去检查输入超时
     * 推荐在应用入口调用
     *
     * @param context application 实例
     */
    public static void checkPause(Context context) {
        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        // The check runs synchronously on the caller's thread instead of going through the
        // dispatcher's queue.
        PauseTask pauseTask = new PauseTask(context.getApplicationContext());
        pauseTask.check();
    }

    /**
     * 绑定用户id
     * 绑定后所有的日志将携带上uid字段
     */
    public static void onUserLogin(@NonNull String uid, Map<String, String> params) {
        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        // A second login while a non-empty uid is bound is refused; the caller must log out first.
        if (CollectorConfig.userBound && !TextUtils.isEmpty(CollectorConfig.uid)) {
            Logger2.error("Collector", "already bind, unbind first");
            return;
        }

        if (TextUtils.isEmpty(uid)) {
            Logger2.error("Collector", "uid cannot empty!");
            return;
        }

        // uid and the bound flag are set before the login event is queued, so later page ends pick
        // up the uid.
        CollectorConfig.uid = uid;
        CollectorConfig.userBound = true;

        // 添加userBind事件
        EventDispatcher.getInstance().recordEvent("user_login", 0, params, null,null,null,"account");
    }

    /**
     * 取消绑定用户
     */
    public static void onUserLogout() {
        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (!initialized) return;

        // Only the user_logout event is queued here; uid and userBound are not changed in this
        // method.
        if (!CollectorConfig.userBound) {
            Logger2.error("Collector", "no user bind,cannot unbind");
            return;
        }

        EventDispatcher.getInstance().recordEvent("user_logout", 0, null, null,null,null,"account");
    }

    /**
     * 进行初始化
     * 初始化完成后将进行采集
     * 推荐在 Application 调用
     *
     * @param context 应用的 Application 实例 不允许传入 Activity 或 View 实例
     * @param appKey  开发者key
     * @param secret  密钥
     */
    public static void initWithKeys(@NonNull Application context, String appKey, String secret, boolean debugInit) {
        // Delegates with no channel, which leaves any earlier initChannel unchanged.
        initWithChannel(context, appKey, secret, debugInit, null);
    }

    /**
     * 带channel字段的init
     */
    public static void initWithChannel(@NonNull Application context, String appKey, String secret, boolean debugInit, String channel) {
        // 判断是否启用
        if (!CollectorConfig.enabled) return;

        // 判断是否初始化
        if (initialized) return;

        // The dispatcher is initialized first so its context is set before any task created below
        // could use it.
        EventDispatcher.getInstance().init(context.getApplicationContext());

        CollectorConfig.appKey = appKey;
        CollectorConfig.appSecret = secret;
        CollectorConfig.debugInit = debugInit;
        // An empty channel keeps the previous initChannel value.
        if (!TextUtils.isEmpty(channel)) {
            CollectorConfig.initChannel = channel;
        }

        // 启动异常处理工具
        CrashHandler.install(context.getApplicationContext());

        if (CollectorConfig.anrCheckEnabled) {
            Logger2.info("Collector", "check anr task");
            AnrChecker checker = new AnrChecker(context.getApplicationContext());
            // run is called directly, so whatever it does happens on the thread calling init.
            checker.run();
        }

        // 启动 native crash 检测
        if (CollectorConfig.nativeCrashEnabled) {
            // A native crash check failure is logged and initialization continues.
            try {
                Logger2.info("Collector", "check native crash");
                NativeCrashChecker checker2 = new NativeCrashChecker(context.getApplicationContext());
                checker2.run();
            } catch (Exception e) {
                Logger2.error("Collector", "check native crash error : " + e);
            }

        }
        // 注册 Activity 生命周期
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts Activities that are started but not yet stopped, across the whole app.
                CollectorConfig.activeCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                EventDispatcher.getInstance().recordResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                EventDispatcher.getInstance().recordPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                CollectorConfig.activeCount--;
                // Zero means no Activity remains started: start A (1), start B (2), stop A (1),
                // stop B (0) sends the session.
                if (CollectorConfig.activeCount == 0) {
                    EventDispatcher.getInstance().sendSession(activity.getApplicationContext());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });


        // Reached only after every setup step, and a later init call returns early because of this
        // flag.
        initialized = true;
    }

    /**
     * 该方法和initDefault方法 2选1即可
     */
    public static void initWithDebug(@NonNull Application context, boolean debugInit) {

        // No key or secret is passed, so CollectorConfig.appKey and appSecret are set to null.
        initWithChannel(context,null, null, debugInit, null);
    }

    /**
     * 该方法和initWithDebug方法 2选1即可
     * 不传入 appkey secret
     */
    public static void initDefault(@NonNull Application context) {


        // Same as initWithDebug with debugInit forced to true.
        initWithChannel(context, null, null, true, null);
    }

    /**
     * 设置特定的头部参数
     */
    public static void setHeaderParams(Map<String, String> headerParams) {
        // A null or empty map is ignored; a non-empty one replaces the current headers by
        // reference, though stored header_params read by loadConfig can replace them again.
        if (headerParams != null && !headerParams.isEmpty()) {
            CollectorConfig.headerParams = headerParams;
        }
    }


    /**
     * 设置自定义的应用版本值
     */
    public static void setAppVersion(String appVersion) {
        // Empty values are ignored and the previous version kept.
        if (!TextUtils.isEmpty(appVersion))
            CollectorConfig.appVersion = appVersion;
    }

    /**
     * 设置应用的渠道
     */
    public static void setChannel(String channel){
        // Empty values are ignored and the previous channel kept.
        if(!TextUtils.isEmpty(channel)){
            CollectorConfig.channel = channel;
        }
    }

    /**
     * 获取本次session的id
     */
    public static String getSessionId(){
        // Not gated by enabled or initialized; returns whatever the field currently holds.
        return CollectorConfig.sessionId;
    }


}
