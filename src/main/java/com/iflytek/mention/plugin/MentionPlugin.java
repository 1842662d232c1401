/*
 * Activates the module. activate keeps the application as a static context, initializes
 * MentionManager, then registers a HomeTaskProvider with the plugin activator so platform entry
 * points can reach the review list. deactivate does nothing, so the registration and the static
 * context stay in place after it is called.
 */
package com.iflytek.mention.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.mention.manager.MentionManager;

/**
 * 评阅初始化
 */

public class MentionPlugin implements PluginActivator {

    /**
     * Null until activate() runs, so getAppContext() returns null before that.
     */
    private static Context appContext;

    private HomeTaskProvider homeTaskProvider;

    @Override
    public boolean activate(Application application) {
        appContext = application;
        //初始化管理器
        MentionManager.getInstance().init(application);
        //注册入口
        homeTaskProvider = new HomeTaskProvider();
        PlugActivator.getInstance().register(7, homeTaskProvider);
        return true;
    }

    @Override
    public void deactivate() {

    }

    public static Context getAppContext() {
        return appContext;
    }
}
