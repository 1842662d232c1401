/*
 * Process-wide holder that lazily creates API service objects, caches them by byte id, and gives
 * access to the app's activity stack for stopping requests. init must be called with a Context
 * before getApplication is used. release stops all requests through the activity stack.
 */
package com.iflytek.mention.manager;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.mention.api.HandoutApi;

public final class MentionManager {
    private static MentionManager instance = null;

    private Context context;

    public MentionManager() {
        super();

        services = new SparseArray<>();
    }

    public static MentionManager getInstance() {
        if (instance == null) {
            synchronized (MentionManager.class) {
                // The second check inside the lock stops a second construction when two threads
                // both pass the first check.
                if (instance == null) {
                    instance = new MentionManager();
                }
            }
        }

        return instance;
    }

    public HandoutApi getHandoutApi() {
        // Id 1 maps to HandoutApi in getService, and the cast depends on that mapping.
        return (HandoutApi) getService((byte) 1);
    }

    //请求管理器
    public ActivityStack getRequestManager() {
        return AppEngine2.getInstance().getActivityStack();
    }

    public void init(Context context) {
        this.context = context;
    }

    public Application getApplication() {
        // The cast works only if init received an Application. Before init, context is null and
        // this returns null.
        return (Application) context;
    }

    /**
     * 释放所有资源
     */
    public void release() {
        //停止请求
        getRequestManager().finishAllInternal();
    }

    private SparseArray<ActivityStackType> services = null;

    /**
     * Builds a service on first request and serves the cached one after that.
     */
    private ActivityStackType getService(byte serviceId) {
        ActivityStackType service = services.get(serviceId);
        if (service == null) {
            switch (serviceId) {
                //讲义接口
                case 1:
                    service = new HandoutApi();
                    break;
                default:
                    break;
            }
            // Stored even when null, so an unknown id runs the switch again on every call and
            // keeps returning null.
            services.put(serviceId, service);
        }
        return service;
    }
}
