package com.iflytek.report.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PlugModule;
import com.iflytek.report.api2.ReportManager;

public class ReportPluginActivator implements PlugModule {
    private static Context appContext = null;

    @Override
    public boolean init(Application app) {

        appContext = app;
        ReportManager.getInstance().setContext(app);

        ReportHostNavigator hostNavigator = new ReportHostNavigator();
        PlugActivator.getInstance().register(2, hostNavigator);

        return true;
    }

    @Override
    public void release() {

    }

    public static Context getAppContext() {
        return appContext;
    }

}
