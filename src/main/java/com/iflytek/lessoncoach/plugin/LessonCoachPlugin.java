/*
 * Plugin entry point. activate stores the Application in a static field and in LessonCoachManager,
 * then registers a LessonCoachHomeHandler with PlugActivator under id 6. deactivate does nothing,
 * so the handler stays registered.
 */
package com.iflytek.lessoncoach.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.lessoncoach.manager.LessonCoachManager;

/**
 * 课堂精讲插件
 * 
 * @Package com.iflytek.lessoncoach.plugin
 * 
 */
public class LessonCoachPlugin implements PluginActivator {
    private static Context appContext;
    private LessonCoachHomeHandler homeHandler;

    @Override
    public boolean activate(Application application) {
        // Static, so getAppContext works without a plugin instance; it returns null before activate
        // runs.
        appContext = application;
        // 设置业务管理器中的全局上下文
        LessonCoachManager.getInstance().setContext(application);
        // 初始化APP首页跳转事件处理器
        homeHandler = new LessonCoachHomeHandler();
        // 注册启动事件处理Hook
        PlugActivator.getInstance().register(6, homeHandler);
        // Success is reported unconditionally, because none of the steps above returns a status to
        // check.
        return true;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void deactivate() {

    }
}
