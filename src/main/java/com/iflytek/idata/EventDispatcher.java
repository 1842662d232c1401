/*
 * Collects analytics events, errors, page timings and lifecycle signals and hands each one as a
 * task to a single background thread, so they are processed one at a time in the order they were
 * submitted. init must run first: it stores the application context that later tasks receive,
 * registers a receiver for two service broadcasts, and queues a config load followed by a check on
 * whether a remote config check is due. Settings and session data are shared through static
 * CollectorConfig fields, which are read and written both on caller threads and on the executor
 * thread.
 */
package com.iflytek.idata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.idata.task.ConfigCheckTask;
import com.iflytek.idata.task.ErrorReportTask;
import com.iflytek.idata.task.EventTask;
import com.iflytek.idata.task.FlushTask;
import com.iflytek.idata.task.JsonEventTask;
import com.iflytek.idata.task.OnlineConfigTask;
import com.iflytek.idata.task.PauseTask;
import com.iflytek.idata.task.ResumeTask;
import com.iflytek.idata.task.SessionTask;
import com.iflytek.idata.CollectorConfig;
import com.iflytek.idata.util.DeviceInfo;
import com.iflytek.idata.util.Logger2;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 事件分发器
 * 将事件添加至对应的执行队列
 */
public class EventDispatcher {

    /**
     * Application context handed to every task; it stays null until init receives a non-null
     * context, so tasks created before then get null.
     */
    Context appContext;

    private EventDispatcher() {
    }

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed dispatcher.
     */
    private static volatile EventDispatcher instance = null;

    /**
     * One worker thread makes every queued task run strictly in submission order, e.g. a startPage
     * push always runs before a later endPage peek, and loadConfig runs before any event queued
     * after init.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    void init(final Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();

            // 注册广播接收器接收service检测返回
            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent != null) {
                        handleServiceBroadcast(intent);
                    }

                }
            };
            // SERVICE_START may mark the service as started; CHECK_START_RESULT then acts as the
            // deadline, after which the code falls back to this app's own package name.
            IntentFilter intentFilter = new IntentFilter("com.iflytek.collector.action.SERVICE_START");
            intentFilter.addAction("com.iflytek.collector.action_CHECK_START_RESULT");

            // The receiver is registered on the application context, so it is not tied to any
            // single Activity.
            appContext.registerReceiver(broadcastReceiver, intentFilter);
        }
        // loadConfig runs before checkConfigUpdate on the same thread, and any ConfigCheckTask
        // that the check submits runs after every task already queued at that point.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadConfig();
                checkConfigUpdate();
            }
        });

    }

    private void handleServiceBroadcast(Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        if ("com.iflytek.collector.action.SERVICE_START".equals(action)) {

            String pkg_str = intent.getStringExtra("pkg_name");

            // A start counts only when service checking is on and the broadcast carries a
            // non-empty pkg_name extra.
            if (CollectorConfig.serviceCheckEnabled && !TextUtils.isEmpty(pkg_str)) {
                Logger2.debug("Collector", "service start success");
                CollectorConfig.serviceStarted = true;
            }

        } else if ("com.iflytek.collector.action_CHECK_START_RESULT".equals(action)) {
            // If no valid start broadcast arrived before the result broadcast, the app's own
            // package becomes the default.
            if (!CollectorConfig.serviceStarted) {
                Logger2.debug("Collector", "service start timeout, use default");
                CollectorConfig.defaultPackageName = appContext.getPackageName();
            }
        }
    }


    /**
     * Persisted values override the current ones; a missing key falls back to the current field
     * value, so in-memory settings survive.
     */
    final void loadConfig() {
        Logger2.debug("Collector", "init config");
        SharedPreferences prefs = EventStore.getConfigPrefs(appContext);
        if (prefs == null) return;
        CollectorConfig.sessionRestartInterval = prefs.getLong("session_restart_interval", CollectorConfig.sessionRestartInterval);
        String header = prefs.getString("header_params", "");
        // An empty stored header string leaves the existing headerParams untouched rather than
        // clearing them.
        if (!TextUtils.isEmpty(header)) {
            CollectorConfig.headerParams = HeaderParser.parse(header);
        }
        CollectorConfig.sendInterval = prefs.getLong("send_interval", CollectorConfig.sendInterval);
        Logger2.debug("Collector", "config init : restart_interval = " + CollectorConfig.sessionRestartInterval
                + ",send_interval = " + CollectorConfig.sendInterval + ",head params = " + header);
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * EventTask separates its call styles by the second argument: 0 here for a complete event with
     * a duration, 1 in recordCustomEvent, and 2 in recordEventEnd, which passes only the key. The
     * type is "custom" for app events and "account" for login and logout.
     */
    public synchronized void recordEvent(String key, long duration, Map<String, String> params, String label,String subId, String crowd, String type) {


        // 将事件分发至相应的任务队列
        EventTask eventTask = new EventTask(appContext, 0, key, label, params, duration,subId,crowd,type);
        executor.execute(eventTask);


    }

    public void recordCustomEvent(String key, Map<String, String> params, String label,String subId, String crowd) {


        EventTask eventTask = new EventTask(appContext, 1, key, label, params, 0,subId,crowd,"custom");
        executor.execute(eventTask);
    }

    public void recordEventEnd(String key) {
        EventTask eventTask = new EventTask(appContext, 2, key, null, null, 0,null,null,"custom");
        executor.execute(eventTask);
    }


    /**
     * The entity is filled on the caller's thread, so the session id and timestamp are those at
     * the moment of the call, not when the task later runs.
     */
    public synchronized void recordError(String errorType, String errorMsg) {


        ErrorEntity entity = new ErrorEntity();
        entity.sid = CollectorConfig.sessionId;
        entity.startTp = System.currentTimeMillis();
        entity.msg = DeviceInfo.sanitize(errorMsg);
        entity.errorType = errorType;

        entity.appver = DeviceInfo.getAppVersion(appContext);
        entity.ramSize = DeviceInfo.getRamSize(appContext);
        entity.romSize = DeviceInfo.getRomSize(appContext);

        // 添加至任务队列
        executor.execute(new ErrorReportTask(appContext, entity));

    }


    /**
     * The class name is set on the caller's thread at once, so a following recordPause can compare
     * against it without waiting for the queue.
     */
    public void recordResume(Context context) {

        // 加入任务队列
        CollectorConfig.resumedClassName = context.getClass().getName();
        executor.execute(new ResumeTask(context.getApplicationContext()));

    }

    public void recordPause(Context context) {

        // 判断是否是对应的activity

        if (!context.getClass().getName().equals(CollectorConfig.resumedClassName)) {
            Logger2.info("Collector", "onPause called without context from corresponding onResume");
            return;
        }
        // 加入任务队列
        executor.execute(new PauseTask(context));
    }

    public void startPage(final String pageName) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EventEntity entity = new EventEntity();
                    entity.type = "page";
                    entity.startTp = System.currentTimeMillis();
                    entity.idString = pageName;
                    EventStack.stack.push(entity);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void endPage(final String pageName) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // Only the top of the stack can end, so pages must end in reverse order of
                    // starting; for example, start A, start B, end A is rejected because B is on
                    // top.
                    if (EventStack.stack.isEmpty() || !EventStack.stack.peek().idString.equals(pageName)) {
                        Logger2.info("Collector", "onPageEnd called without 'PageName' from corresponding onPageStart");
                        return;
                    }
                    EventEntity e = EventStack.stack.pop();
                    e.sid = CollectorConfig.sessionId;
                    // Duration is measured from the push time; a page started at 1000 ms and ended
                    // at 4500 ms gets 3500.
                    e.durationLong = System.currentTimeMillis() - e.startTp;

                    if (CollectorConfig.userBound && !TextUtils.isEmpty(CollectorConfig.uid)) {
                        e.uid = CollectorConfig.uid;
                    }

                    // A failure here is printed and swallowed, so one bad page does not disturb
                    // tasks queued after it.
                    EventStore.save(appContext, e);


                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });

    }


    public void recordJsonEvent(JSONObject jsonObject, boolean urgent) {

        JsonEventTask jsonEventTask = new JsonEventTask(appContext, jsonObject, urgent);
        executor.execute(jsonEventTask);


    }

    public void flush() {
        executor.execute(new FlushTask(appContext));
    }

    public void fetchOnlineConfig(OnlineConfigListener configListener) {

        executor.execute(new OnlineConfigTask(appContext, configListener,"custom"));

    }

    /**
     * 判断是否进行检测工作返回
     */
    final void checkConfigUpdate() {
        try {
            SharedPreferences prefs = EventStore.getCheckPrefs(appContext);

            if (prefs != null) {
                // A missing timestamp reads as 0, so on a first run the elapsed time is the full
                // clock value and the check is queued unless the interval is larger than that.
                long lastCheckTime = prefs.getLong("last_check_time", 0);

                if (System.currentTimeMillis() - lastCheckTime > CollectorConfig.configCheckInterval) {
                    executor.execute(new ConfigCheckTask(appContext, null,"client_android"));
                }
            }
        } catch (Exception e) {
            Logger2.error("Collector","check system config error "+e.toString());
        }
    }

    /**
     * Called when the count of started Activities drops to zero; queued behind all pending events.
     */
    public void sendSession(Context context) {
        SessionTask sessionTask = new SessionTask(context, true);
        executor.execute(sessionTask);
    }
}
