/*
 * Process-wide lazy registry that builds four framework components on first request and caches
 * them in a SparseArray keyed by a byte code; the typed getters cast the cached entry. release
 * resets FeatureFlags, calls ApiHelper cancelAll and finishAllInternal on the cached
 * ActivityStack, but keeps every cached component.
 */
package com.iflytek.elpmobile.marktool.network;

import android.util.SparseArray;

import com.iflytek.app.framework.apigateway.ApiHelper;
import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.elpmobile.marktool.config.FeatureFlags;
import com.iflytek.elpmobile.marktool.manager.AccountManager;
import com.iflytek.elpmobile.marktool.manager.NetworkManager;
import com.iflytek.elpmobile.marktool.manager.SyncManager;

public final class ComponentFactory {

    private SparseArray<ActivityStackType> components = null;

    private static ComponentFactory instance;

    private ComponentFactory() {
        components = new SparseArray<ActivityStackType>();
    }

    public static ComponentFactory getInstance() {

        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ComponentFactory.class) {
                if (instance == null) {
                    instance = new ComponentFactory();
                }
            }
        }

        return instance;
    }

    public NetworkManager getUserManager() {
        // Code 1 is built and cached as a NetworkManager, so this cast matches what getComponent
        // creates.
        return (NetworkManager) getComponent((byte) 1);
    }

    public ActivityStack getFrameworkComponent() {
        return (ActivityStack) getComponent((byte) 0);
    }

    public AccountManager getHomeManager() {
        return (AccountManager) getComponent((byte) 2);
    }

    public SyncManager getSyncManager() {
        return (SyncManager) getComponent((byte) 3);
    }

    public void release() {
        // Order: flags first, then ApiHelper.cancelAll, then the activity stack, which
        // getFrameworkComponent creates and caches if it is not yet present.
        resetFlags();
        ApiHelper.getInstance().cancelAll();
        getFrameworkComponent().finishAllInternal();
    }

    private void resetFlags() {
        FeatureFlags.debugMode = false;
        FeatureFlags.logEnabled = true;
    }

    /**
     * 获取框架模块相关实例
     *
     * @param componentType 先根据类型去查找，不存在时初始化并加入缓存。
     */
    public ActivityStackType getComponent(byte componentType) {

        ActivityStackType component = components
                .get(componentType);

        // An unknown code leaves component null, caches that null and returns it, so the lookup
        // repeats each time; for example, getComponent((byte) 7) returns null.
        if (component == null) {
            switch (componentType) {
                case 0:
                    component = AppEngine2
                            .getInstance().getActivityStack();
                    break;
                case 1:
                    component = new NetworkManager();
                    break;
                case 2:
                    component = new AccountManager();
                    break;
                case 3:
                    component = new SyncManager(AppEngine2.getInstance().getApplication());
                    break;
            }
            components.put(componentType, component);
        }
        return component;
    }

}
