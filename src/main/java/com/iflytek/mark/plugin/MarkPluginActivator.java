/*
 * Activation entry point for the marking plugin: activate keeps the Application as a static
 * context, passes it to ModuleManager and registers a MarkProductHandler under id 1, then reports
 * success.
 */
package com.iflytek.mark.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.mark.manager.ModuleManager;

public class MarkPluginActivator implements PluginActivator {
    private static Context appContext;

    @Override
    public boolean activate(Application app) {
        // getAppContext returns null until activate has run.
        appContext = app;
        ModuleManager.getInstance().setContext(app);
        // 注册阅卷模块的跳转处理
        MarkProductHandler hook = new MarkProductHandler();
        PlugActivator.getInstance().register(1, hook);
        return true;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void deactivate() {

    }

}
