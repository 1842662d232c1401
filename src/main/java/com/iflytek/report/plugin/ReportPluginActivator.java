/*
 * Activates the report plugin by storing the Application as a static context, passing it to
 * ReportManager and registering a new ReportHostNavigator with PlugActivator under 2.
 * getAppContext returns null until activate has run.
 */
package com.iflytek.report.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.report.api2.ReportManager;

public class ReportPluginActivator implements PluginActivator {
    private static Context appContext = null;

    @Override
    public boolean activate(Application app) {

        appContext = app;
        ReportManager.getInstance().setContext(app);

        ReportHostNavigator hostNavigator = new ReportHostNavigator();
        PlugActivator.getInstance().register(2, hostNavigator);

        return true;
    }

    /**
     * Empty, so deactivation leaves the stored context and the registration in place.
     */
    @Override
    public void deactivate() {

    }

    public static Context getAppContext() {
        return appContext;
    }

}
