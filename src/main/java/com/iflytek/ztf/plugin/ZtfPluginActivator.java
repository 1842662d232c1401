/*
 * Entry point the host framework calls to start this plugin: activate stores the Application
 * statically and in AppModule, then registers a ZyshHomeProvider with PlugActivator under key 9.
 */
package com.iflytek.ztf.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.ztf.module.AppModule;

public class ZtfPluginActivator implements PluginActivator {

    private static Context appContext;

    @Override
    public boolean activate(Application app) {
        appContext = app;
        // Must run before AppModule.getApplication is used.
        AppModule.getInstance().setContext(app);
        ZyshHomeProvider homeTaskProvider = new ZyshHomeProvider();
        PlugActivator.getInstance().register(9, homeTaskProvider);
        return true;
    }

    /**
     * Null until activate has run.
     */
    public static Context getContext() {
        return appContext;
    }

    @Override
    public void deactivate() {

    }
}
