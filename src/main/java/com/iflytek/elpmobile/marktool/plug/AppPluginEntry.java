/*
 * Plugin entry point that, on activation, remembers the application context in a static field and
 * registers a ModuleRouter with PlugActivator under index 0. getAppContext returns null until
 * activate has run.
 */
package com.iflytek.elpmobile.marktool.plug;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PluginHook;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PluginActivator;

public class AppPluginEntry implements PluginActivator {
    private static Context appContext;

    @Override
    public boolean activate(Application context) {

        appContext = context;
        PluginHook registryPlugin = new ModuleRouter();
        PlugActivator.getInstance().register(0, registryPlugin);
        return true;
    }

    @Override
    public void deactivate() {

    }

    public static Context getAppContext() {
        return appContext;
    }
}
