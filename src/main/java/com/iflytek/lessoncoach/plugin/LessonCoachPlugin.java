package com.iflytek.lessoncoach.plugin;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PluginEntry;
import com.iflytek.lessoncoach.manager.LessonCoachManager;

/**
 * 课堂精讲插件
 * 
 * @Package com.iflytek.lessoncoach.plugin
 * 
 */
public class LessonCoachPlugin implements PluginEntry {
    private static Context appContext;
    private LessonCoachHomeHandler homeHandler;

    @Override
    public boolean init(Application application) {
        // Static, so getAppContext works without a plugin instance; it returns null before init
        // runs.
        appContext = application;
        // 设置业务管理器中的全局上下文
        LessonCoachManager.getInstance().setContext(application);
        // 初始化APP首页跳转事件处理器
        homeHandler = new LessonCoachHomeHandler();
        // 注册启动事件处理Hook
        PlugActivator.getInstance().registerHandler(6, homeHandler);
        // Always reports success.
        return true;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void release() {

    }
}
