/*
 * Plugin entry point: activate stores the Application in the OnlineTeachManager singleton,
 * registers an OnlineTeachPluginRulesImp hook and initialises AppResources, then reports success;
 * deactivate does nothing.
 */
package com.iflytek.onlineteach.plugin;

import android.app.Application;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.onlineteach.api.OnlineTeachManager;
import com.iflytek.onlineteach.whiteboard.utils.AppResources;

/**
 * 在线教学插件入口
 */
public class OnlineTeachPlugin implements PluginActivator {

    @Override
    public boolean activate(Application application) {
        OnlineTeachManager.getInstance().setContext(application);
        // 以插件类型 4 注册规则实现
        PlugActivator.getInstance().register(4, new OnlineTeachPluginRulesImp());
        AppResources.init(application);
        return true;
    }

    @Override
    public void deactivate() {
    }
}
