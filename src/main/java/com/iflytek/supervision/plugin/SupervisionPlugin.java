package com.iflytek.supervision.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.Plugin;
import com.iflytek.supervision.registry.ServiceRegistry;

public class SupervisionPlugin implements Plugin {
    private static Context appContext;

    @Override
    public boolean init(Application context) {
        appContext = context;
        ServiceRegistry.getInstance().setContext(context);
        SupervisionEntryHandler supervisionEntryHandler = new SupervisionEntryHandler();
        PlugActivator.getInstance().register(5, supervisionEntryHandler);
        return true;
    }

    @Override
    public void release() {
    }

    public static Context getAppContext() {
        return appContext;
    }
}
