/*
 * Process-wide singleton that holds the application Context and Application, one ActivityStack,
 * one ServerApi, and a lazily opened greenDAO session. init must run before getDaoSession, because
 * the database helper is built from the static context that init sets. Message dispatch and
 * finishing all activities go straight to the ActivityStack, so listeners register there and are
 * reached through this object.
 */
package com.iflytek.app.framework.core.context;

import android.app.Application;
import android.content.Context;
import android.os.Message;

import com.iflytek.app.framework.greendao.DaoMaster;
import com.iflytek.app.framework.greendao.DaoSession;

public class AppEngine2 {
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static AppEngine2 instance = null;

    private static Context context = null;
    private Application application = null;

    private ActivityStack activityStack = null; // Activity栈管理

    private ServerApi apiClient = null; // 服务端数据交互

    private AppEngine2() {
        activityStack = new ActivityStack();
        apiClient = new ServerApi();
    }

    public static AppEngine2 getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building an engine.
        if (instance == null) {
            synchronized (AppEngine2.class) {
                // 通过在内部会在进行一次检查
                if (instance == null)
                    instance = new AppEngine2();
            }
        }
        return instance;
    }

    // 设置应用的Context和Application
    public void init(Context context, Application application) {
        // Static, so getDaoSession reads it; calling init again replaces the context but not a
        // DaoMaster that is already open.
        AppEngine2.context = context;
        this.application = application;

    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    /**
     * 获取和服务端数据交互的对象
     * 
     * @return
     */
    public ServerApi getApiClient() {
        return apiClient;
    }

    private DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            // Opens or creates the database named greendao-db as writable on first use; later
            // calls reuse the same DaoMaster.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "greendao-db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            // Created once and reused by every later call.
            daoSession = getDaoMaster(context).newDaoSession();
        }
        return daoSession;
    }

    /**
     * 分发消息给Activity栈中的消息监听器
     * 
     * @param msg
     */
    public void dispatchMessage(Message msg) {
        // Reaches only listeners currently in the stack, such as hosts added on resume or through
        // resumeListener.
        activityStack.dispatchMessage(msg);
    }

    /**
     * 分发消息给指定Class类型的消息监听器
     * 
     * @param clazz
     * @param msg
     */
    public boolean dispatchMessageToClass(Class<?> clazz, Message msg) {
        return activityStack.dispatchMessageToClass(clazz, msg);
    }

    /**
     * 分发消息给含有该类名字的activity实现类
     * 
     * @param className
     * @param msg
     */
    public boolean dispatchMessageByClassName(String className, Message msg) {
        return activityStack.dispatchMessageByClassName(className, msg);
    }

    /**
     * 结束所有Activity栈中的Activity实现类
     */
    public void finishAllActivities() {
        activityStack.finishAllInternal();
    }
}
