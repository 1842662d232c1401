/*
 * Lazily created singleton that gives the online teaching module one access point. It holds the
 * context given by setContext, hands out a network manager built on first use and cached by type,
 * and forwards activity stack calls to AppEngine2. setContext must run before getApplication,
 * which otherwise returns null and throws ClassCastException if the stored context is not an
 * Application.
 */
package com.iflytek.onlineteach.api;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.onlineteach.network.OnlineTeachNetworkManager;

public final class OnlineTeachManager {
    private Context context;

    /**
     * Keyed by the byte type code; getOrCreateManager fills it the first time a type is requested.
     */
    private SparseArray<ActivityStackType> managers = null;

    public OnlineTeachManager() {
        managers = new SparseArray<>();
    }

    private static volatile OnlineTeachManager instance;

    /**
     * Double-checked locking; the volatile field stops another thread from seeing a partly
     * constructed instance.
     */
    public static OnlineTeachManager getInstance() {
        if (instance == null) {
            synchronized (OnlineTeachManager.class) {
                if (instance == null) {
                    instance = new OnlineTeachManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置上下文
     *
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 获取上下文
     */
    public Application getApplication() {
        return (Application) context;
    }

    /**
     * 网络类
     */
    public OnlineTeachNetworkManager getNetworkManager() {
        // Type 1 is mapped to OnlineTeachNetworkManager in getOrCreateManager, so this cast holds.
        return (OnlineTeachNetworkManager) getOrCreateManager((byte) 1);
    }

    /**
     * 框架层
     */
    public ActivityStack getFrameworkManager() {
        return AppEngine2.getInstance().getActivityStack();
    }

    public void release() {
        getFrameworkManager().finishAllInternal();
    }

    // 按类型缓存管理类，1 为网络管理类
    private ActivityStackType getOrCreateManager(byte typeFactory) {
        ActivityStackType object = this.managers.get(typeFactory);
        if (object == null) {
            switch (typeFactory) {
                case 1:
                    object = new OnlineTeachNetworkManager();
                    break;
                default:
                    break;
            }
            // For an unknown type, null is stored, so each later call for that type runs the
            // switch again and still returns null.
            this.managers.put(typeFactory, object);
        }
        return object;
    }

}
