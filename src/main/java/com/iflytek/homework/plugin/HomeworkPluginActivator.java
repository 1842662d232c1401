package com.iflytek.homework.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.homework.api.ServiceLocator;

public class HomeworkPluginActivator implements PluginActivator
{
    private static Context appContext;

    @Override
    public boolean activate(Application application)
    {
        // Kept so getAppContext() can return it. It stays null until activate has run.
        appContext = application;

        ServiceLocator.getInstance().setContext(application);
        // 注册插件Module：作业工具
		HomeworkModule module = new HomeworkModule();
        // Registered under key 3. activate always reports success.
        PlugActivator.getInstance().register(3, module);
        return true;
    }

    @Override
    public void deactivate()
    {
    }

    public static Context getAppContext(){
        return appContext;
    }
}
