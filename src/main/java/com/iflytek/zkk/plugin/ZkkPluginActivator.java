/*
 * Starts and stops this plugin for the host framework. activate stores the Application as the
 * shared static context, hands it to AppEngine, registers ZkkHomePlugin with PlugActivator and
 * initializes VodSite. deactivate releases PlaybackDownloadManager if it is running, empties
 * BaseHttp's callback maps and releases VodSite.
 */
package com.iflytek.zkk.plugin;

import android.app.Application;
import android.content.Context;

import com.gensee.vod.VodSite;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.plugactivator.PluginActivator;
import com.iflytek.zkk.AppEngine;
import com.iflytek.zkk.db.PlaybackDownloadManager;
import com.iflytek.zkk.network.BaseHttp;

public class ZkkPluginActivator implements PluginActivator {
    private static Context appContext;

    @Override
    public void deactivate() {
        if (PlaybackDownloadManager.running) {
            PlaybackDownloadManager.getInstance().release();
        }
        BaseHttp.clearAll();
        VodSite.release();
    }

    @Override
    public boolean activate(Application application) {
        appContext = application;
        AppEngine.getInstance().setContext(application);
        ZkkHomePlugin zkkHomePlugin = new ZkkHomePlugin();
        PlugActivator.getInstance().register(8, zkkHomePlugin);

        // Has to run after appContext is assigned, because initVodSite reads that static field.
        initVodSite();

        return true;
    }

    private void initVodSite() {
        VodSite.init(appContext, new TaskRetCallback(this));
    }

    public static Context getAppContext() {
        return appContext;
    }
}
