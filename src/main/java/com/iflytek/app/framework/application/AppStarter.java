/*
 * Starts the main-process components once per launch. AppEngine2 is always initialised; app info,
 * device info, image cache, crash handler and log client start only when both storage and phone
 * permission groups are granted, otherwise AppInfo keeps its defaults.
 */
package com.iflytek.app.framework.application;

import android.app.Application;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.utils.ImageLoaderHelper;
import com.iflytek.app.framework.utils.CrashHandler;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.zxcorelib.utils.permission.Permission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequest;

/**
 * 应用程序初始化类
 */
public class AppStarter {

    /**
     * 初始化主进程所需的组件，存储和电话权限都已授予时才初始化应用信息等
     */
    public static void start(Application application) {
        AppEngine2.getInstance().init(application, application);
        boolean writeAuth = PermissionRequest.hasPermission(application, Permission.Group.STORAGE);
        boolean isAuth = writeAuth && PermissionRequest.hasPermission(application, Permission.Group.PHONE);
        // AppInfo.init must come first because the image cache path below is built from APP_PATH.
        if (writeAuth && isAuth) {
            AppInfo.init(application);
            OSUtils.initDeviceInfo(application.getApplicationContext());
            // Sets the base screen size used by OSUtils to 2048 by 1536.
            OSUtils.setBaseSize(2048, 1536);
            ImageLoaderHelper.initImageLoader(application, AppInfo.APP_PATH + "/imageloader/Cache");
            CrashHandler.getInstance().init(application);
            LogInfoClient.getInstance().init(application);
        }
    }
}
