package com.iflytek.app.framework.plugactivator;

import android.app.Application;

/**
 * Entry of a plugin: started by the application with the Application, it registers its hook with
 * PlugActivator under its slot.
 */
public interface PluginActivator {
    boolean activate(Application application);

    void deactivate();
}
