/*
 * Process-wide registry that lazily creates and caches module objects by byte key in a
 * SparseArray, and holds the context that MarkPluginActivator hands over during activation.
 * getNetworkManager is the one typed accessor; shutdown finishes the framework's tracked
 * activities.
 */
package com.iflytek.mark.manager;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.mark.data.NetworkManager;

/**
 * 各模块管理类
 */
public final class ModuleManager {
    private static ModuleManager instance;

    /**
     * Keyed by the same byte values the modules return from getStackType; entries live as long as
     * this singleton.
     */
    private SparseArray<ActivityStackType> plugins = null;

    //context传递
    private Context context;

    public ModuleManager() {
        plugins = new SparseArray<>();
    }

    public static ModuleManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    public NetworkManager getNetworkManager() {
        return (NetworkManager) getPlugin((byte) 1);
    }

    public ActivityStack getPluginCore() {
        return AppEngine2.getInstance().getActivityStack();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Application getApplication() {
        // Casts the stored context, so setContext must have been given an Application, as
        // MarkPluginActivator.activate does, or this throws ClassCastException; before setContext
        // it returns null.
        return (Application) context;
    }

    public void shutdown() {
        getPluginCore().finishAllInternal();
    }

    private ActivityStackType getPlugin(byte type) {
        ActivityStackType plugin = plugins.get(type);
        // On a miss the object is built once and stored, so later calls return the same instance;
        // a key with no matching case yields null.
        if (plugin == null) {
            switch (type) {
                case 1:
                    plugin = new NetworkManager();
                    break;
            }
            plugins.put(type, plugin);
        }
        return plugin;
    }

}
