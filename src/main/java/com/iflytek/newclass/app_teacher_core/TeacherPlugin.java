/*
 * Plugin entry point that sets up the app's shared services when the host activates it. activate
 * stores the Application in a static field, read later through getContext, and runs initSdk only
 * when that Application is not null. initSdk configures crash handling, server endpoints,
 * networking, the database, activity lifecycle callbacks, the default pull-to-refresh header and
 * footer, the teacher user model and the main UI router.
 */
package com.iflytek.newclass.app_teacher_core;

import android.app.Application;
import android.content.Context;

import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.app.framework.utils.CrashHandler;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.interceptors.LogInterceptor;
import com.iflytek.icola.lib_base.net.interceptors.NetGateInterceptor;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.newclass.app_teacher_core.router.TeacherMainRouter;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.UserTokenInterceptor;
import com.iflytek.xrx.module_user_manager.teacher.model.TeacherUserModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenbevel.lib_h5.H5RouterUrls;

public class TeacherPlugin implements PluginActivator {

    /**
     * Static so getContext can serve code that holds no plugin instance; it is null until activate
     * runs, and stays null if activate was given null.
     */
    private static Application application;


    @Override
    public boolean activate(Application application) {
        TeacherPlugin.application = application;
        if (application != null) {
            initSdk();
        }
        // Reports success even when the Application was null and nothing was set up.
        return true;
    }

    public static Context getContext() {
        return application;
    }

    @Override
    public void deactivate() {
        // Removes only the router added at the end of initSdk; other setup, such as the lifecycle
        // callbacks, stays in place.
        UIRouterManager.getInstance().unregisterUI(TeacherMainRouter.getInstance());
    }

    private void initSdk() {
        CrashHandler.getInstance().init(application);
        application.getResources();

        NetConfigs.initUrl("http://homework-api.example", "/homework_middle_customer_service/stuapp/submitHomework",
                "/homework_middle_customer_service/teaapp/checkSave"
                , "/homework_middle_customer_service/stuapp/saveHomeResource");
        NetConfigs.initNetGate("http://api.example", PackageUtils.jniDecrytoConfig(application, "02697ad2f595e92fb5df4701497bbbbc"),
                "zhkt-nc-hwm-service",
                "RELEASE");
        H5RouterUrls.initTeaCoreHost("http://h5.example/teacher");
        AppConfigHelper.init(application);

        IflytekFileServerUploadManager.initFileServerManagerUrl("http://", "storage.example",
                PackageUtils.jniDecrytoConfig(application, "40637095eec0e32fa5864c53"),
                PackageUtils.jniDecrytoConfig(application, "023e7984f7c3bc2fb18f1d001f2cbeb0"));
        TDevice.initTDevice(application);
        NetWorks.init(application);
        DBUtil.setupDatabase(application);
        // The three interceptors are passed in this order: user token, network gate, then logging.
        RetrofitUtils.initRetrofit(application, new UserTokenInterceptor(application), new NetGateInterceptor(), new LogInterceptor());
        application.registerActivityLifecycleCallbacks(ActivityManager.getActivityManager());

        // These static defaults apply to every SmartRefreshLayout built afterwards that does not
        // set its own header or footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new TeacherRefreshHeaderFactory(this));
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new TeacherFooterFactory(this));
        UserManager.INSTANCE.initTeacherUserModel(new TeacherUserModel());
        UIRouterManager.getInstance().registerUI(TeacherMainRouter.getInstance());
    }


}
