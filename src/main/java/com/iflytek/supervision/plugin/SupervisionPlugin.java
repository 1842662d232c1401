/*
 * Activates the supervision plugin. On activate it keeps the application context for static
 * lookup, passes it to ServiceRegistry, and registers a new SupervisionEntryHandler with
 * PlugActivator under the number 5.
 */
package com.iflytek.supervision.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.supervision.registry.ServiceRegistry;

public class SupervisionPlugin implements PluginActivator {
    private static Context appContext;

    @Override
    public boolean activate(Application context) {
        appContext = context;
        ServiceRegistry.getInstance().setContext(context);
        SupervisionEntryHandler supervisionEntryHandler = new SupervisionEntryHandler();
        PlugActivator.getInstance().register(5, supervisionEntryHandler);
        return true;
    }

    @Override
    public void deactivate() {
    }

    /**
     * Returns null until activate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
