/*
 * Keeps one process-wide instance that lazily creates and caches two service objects by a byte id
 * (1 for the review network manager, 0 for the framework activity stack) and builds the app's
 * storage folders under AppInfo.APP_PATH. The context comes in from outside through setContext,
 * and getApplication only casts it, so it must have been given an Application. Every folder getter
 * starts from getPocketDir, creates its folder if it is missing and returns an absolute path
 * ending in a slash; getVideoDir nests one level deeper under the cache folder.
 */
package com.iflytek.ztf.module;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.ztf.network.ReviewNetworkManager;

import java.io.File;

/**
 * 
 * 应用模块的管理类
 *
 */
public final class AppModule
{
    public static final String TAG = "AppModule";
    /**
     * Modules created by getModule, keyed by their byte id; filled on first request and never
     * cleared.
     */
    private SparseArray<ActivityStackType> modules = new SparseArray<>();
    private Context context;

    /**
     * Interface fields are implicitly static final, so INSTANCE is built once, when getInstance
     * first loads this holder.
     */
    private interface SingletonHolder
    {
        AppModule INSTANCE = new AppModule();
    }

    public static AppModule getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public ReviewNetworkManager getPaperModule()
    {
        // The cast holds because getModule maps id 1 to a ReviewNetworkManager.
        return (ReviewNetworkManager) getModule((byte) 1);
    }


    public ActivityStack getFrameworkModule()
    {
        return (ActivityStack) getModule((byte) 0);
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public Application getApplication()
    {
        // Returns null if setContext was never called, and throws ClassCastException if the stored
        // context is not an Application.
        return (Application) context;
    }

    public ActivityStackType getModule(byte which)
    {
        // For an id other than 0 or 1 the switch matches nothing, so null is stored and returned,
        // and later calls repeat the lookup.
        ActivityStackType module = modules.get(which);
        if (module == null)
        {
            switch (which)
            {
                case 1:
                    module = new ReviewNetworkManager();
                    break;
                case 0:
                    module = AppEngine2.getInstance().getActivityStack();
                    break;
            }
            modules.put(which, module);
        }
        return module;
    }

    /**
     * 获取应用层数据目录
     *
     * @return 底层数据目录
     */
    public String getPocketDir()
    {
        // With an APP_PATH of X this yields "X/pocket/"; the returned path is the same whether or
        // not mkdirs succeeded.
        File dir = new File(AppInfo.APP_PATH + "/pocket/");
        if (dir != null && !dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * 获取应用层Temp目录
     *
     * @return 数据目录
     */
    public String getTempDir()
    {
        File dir = null;
        // The pocket path already ends in "/", so this becomes ".../pocket/temp/".
        String path = getPocketDir();

        dir = new File(path + "temp/");
        if (dir != null && !dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";

    }

    /**
     * 获取应用层讲义文件存储目录
     *
     * @return 数据目录
     */
    public String getHandoutsDir()
    {
        File dir = null;
        String path = getPocketDir();

        dir = new File(path + "handouts/");
        if (dir != null && !dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";

    }

    /**
     * 获取应用层缓存文件存储目录
     *
     * @return 数据目录
     */
    public String getCacheDir()
    {
        File dir = null;
        String path = getPocketDir();

        dir = new File(path + "cache/");
        if (dir != null && !dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";

    }

    /**
     * 获取视频语音缓存文件存储目录
     *
     * @return 数据目录
     */
    public String getVideoDir()
    {
        File dir = null;
        // Calling this also creates pocket and cache if needed, giving ".../pocket/cache/video/".
        String path = getCacheDir();

        dir = new File(path + "video/");
        if (dir != null && !dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }


}
