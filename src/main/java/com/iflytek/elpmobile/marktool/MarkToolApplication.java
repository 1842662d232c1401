/*
 * Application that sets up the main process: it fixes the tablet state, activates each plugin
 * entry in array order and then starts the user module. App model 0 and the build's version code
 * are reported to BaseApplication through the overrides.
 */
package com.iflytek.elpmobile.marktool;

import com.iflytek.app.framework.application.BaseApplication;
import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.elpmobile.marktool.plug.AppPluginEntry;
import com.iflytek.homework.plugin.HomeworkPluginActivator;
import com.iflytek.lessoncoach.plugin.LessonCoachPlugin;
import com.iflytek.mark.plugin.MarkPluginActivator;
import com.iflytek.mention.plugin.MentionPlugin;
import com.iflytek.newclass.app_teacher_core.TeacherPlugin;
import com.iflytek.onlineteach.plugin.OnlineTeachPlugin;
import com.iflytek.report.plugin.ReportPluginActivator;
import com.iflytek.supervision.plugin.SupervisionPlugin;
import com.iflytek.xrx.module_user_manager.applike.UserAppLike;
import com.iflytek.zkk.plugin.ZkkPluginActivator;
import com.iflytek.ztf.plugin.ZtfPluginActivator;

public class MarkToolApplication extends BaseApplication {

    @Override
    public int getAppModel() {
        return 0;
    }

    @Override
    public int getAppVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    @Override
    public void initMainProcess() {
        // screens read the tablet state from the cache (MainActivity picks its layout by it) before any asks
        OSUtils.tabletState = OSUtils.isSw600(this) ? 1 : 0;
        // Every entry is built before any is activated; the loop then calls activate(this) on one
        // entry at a time in this order.
        PluginActivator[] entries = {new AppPluginEntry(), new MarkPluginActivator(), new ReportPluginActivator(),
                new HomeworkPluginActivator(), new OnlineTeachPlugin(), new SupervisionPlugin(), new LessonCoachPlugin(),
                new MentionPlugin(), new ZkkPluginActivator(), new ZtfPluginActivator(), new TeacherPlugin()};
        for (PluginActivator entry : entries) {
            entry.activate(this);
        }
        // The user module starts only after every entry in the array has been activated.
        new UserAppLike().onCreate();
    }
}
