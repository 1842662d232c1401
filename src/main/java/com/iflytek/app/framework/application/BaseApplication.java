/*
 * Application base that enables MultiDex and, in the main process only, runs AppStarter and then
 * the subclass's initMainProcess. Logging is set up in every process afterwards.
 */
package com.iflytek.app.framework.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.iflytek.app.framework.utils.ProcessUtils;
import com.iflytek.loggerstatic.LoggerStatic;

/**
 * 基础Application
 */
public abstract class BaseApplication extends Application {

    public abstract int getAppModel();

    public abstract int getAppVersionCode();

    public abstract void initMainProcess();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here runs before onCreate, so classes from secondary dex files can be loaded
        // during startup.
        MultiDex.install(this);//启用MultiDex分包
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (ProcessUtils.isMainProcess(this)) {
            AppStarter.start(this);
            initMainProcess();
        }
        // In other processes AppInfo.init is not called here, so CHANNEL_NO is still empty when
        // passed to the logger.
        initLogger(this);
    }


    private static void initLogger(Application application) {
        LoggerStatic.init(application, "zx_tea_sdk", AppInfo.CHANNEL_NO, true);
        String environment = "RELEASE";
        if ("RELEASE".equals(environment)) {
            // The environment is fixed to RELEASE, so logger debug output is turned off.
            LoggerStatic.setDebug(false);
        } else {
            LoggerStatic.setDebug(true);
        }
    }

}
