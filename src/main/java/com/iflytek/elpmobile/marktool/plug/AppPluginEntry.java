package com.iflytek.elpmobile.marktool.plug;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.c.a.RegistryPlugin;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PlugEntry;

public class AppPluginEntry implements PlugEntry {
    private static Context appContext;

    @Override
    public boolean init(Application context) {

        appContext = context;
        RegistryPlugin registryPlugin = new ModuleRouter();
        PlugActivator.getInstance().addPlugin(0, registryPlugin);
        return true;
    }

    @Override
    public void destroy() {

    }

    public static Context getAppContext() {
        return appContext;
    }
}
