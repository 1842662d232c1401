/*
 * Process-wide singleton that creates service objects (network manager, activity stack, database)
 * on first request, caches them by a small byte id, and builds the app's pocket folder tree under
 * AppInfo.APP_PATH. setContext must be called before the database is first requested, because that
 * service is built from the stored context. Each folder getter creates its folder if it is missing
 * and returns an absolute path ending in '/'. The temp, handouts and cache folders sit under the
 * pocket root, and video sits under cache.
 */
package com.iflytek.zkk;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.zkk.db.PocketDbManager;
import com.iflytek.zkk.network.ZkkNetworkManager;

import java.io.File;

public final class AppEngine {

    public static final String TAG = "AppEngine";

    private Context context;

    /**
     * Services keyed by the byte ids 0, 1 and 5 used in getService; each entry is filled on first
     * request and reused after that.
     */
    private SparseArray<ActivityStackType> serviceCache;

    public AppEngine() {
        serviceCache = new SparseArray<ActivityStackType>();
    }

    public static AppEngine getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** 网络引擎 */
    public ZkkNetworkManager getHttpService() {
        return (ZkkNetworkManager) getService((byte) 1);
    }

    public ActivityStack getCoreService() {
        return (ActivityStack) getService((byte) 0);
    }

    public PocketDbManager getDatabase() {
        return (PocketDbManager) getService((byte) 5);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Application getApplication() {
        // Returns null before setContext is called, and throws ClassCastException if the stored
        // context is not an Application.
        return (Application) this.context;
    }

    /**
     * 获取各种功能引擎
     */
    private ActivityStackType getService(byte service) {
        // An id outside the switch leaves stack null, so null is stored and returned, and the
        // switch runs again on every later call with that id.
        ActivityStackType stack = serviceCache.get(service);
        if(stack == null) {
            switch (service){
                case 1:
                    stack = new ZkkNetworkManager();
                    break;
                case 5 :
                    // Needs setContext first; with no context stored, this line throws
                    // NullPointerException.
                    stack = PocketDbManager.getInstance(context.getApplicationContext());
                    break;
                case 0:
                    stack = AppEngine2.getInstance().getActivityStack();
                    break;
            }
            serviceCache.put(service,stack);
        }
        return stack;
    }

    /**
     * 获取口袋根目录
     */
    public String getPocketDir() {
        // Result is APP_PATH + "/pocket/" turned into an absolute path with a trailing '/'. A
        // failed mkdirs is not reported, and the path is still returned.
        String dir = AppInfo.APP_PATH + "/pocket/";
        File rootDir = new File(dir);
        if(rootDir != null && !rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir.getAbsolutePath() + '/';
    }

    /** 获取下载缓存文件目录 */
    public String getTempDir() {
        String root = getPocketDir();
        String dir = root + "temp/";
        File tempDir= new File(dir);
        if(tempDir != null && !tempDir.exists()) {
            tempDir.mkdirs();
        }
        return tempDir.getAbsolutePath() + '/';
    }

    /** 获取口袋讲义目录 */
    public String getHandoutsDir() {
        String root = getPocketDir();
        String dir = root + "handouts/";
        File rootDir = new File(dir);
        if(rootDir != null && !rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir.getAbsolutePath() + "/";
    }

    /**
     * 获取缓存根目录
     */
    public String getCacheDir () {
        String root = getPocketDir();
        String dir = root + "cache/";
        File rootDir = new File(dir);
        if(rootDir != null && !rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir.getAbsolutePath() + '/';
    }

    /**
     * 获取视频缓存的根目录
     */
    public String getVideoDir(){
        // Goes through getCacheDir, which goes through getPocketDir, so pocket, then cache, then
        // video are created in that order, giving ".../pocket/cache/video/".
        String root = getCacheDir();
        String dir = root + "video/";
        File rootDir = new File(dir);
        if(rootDir != null && !rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir.getAbsolutePath() + '/';
    }

    private static interface SingletonHolder {
        /**
         * Interface fields are implicitly static final. The JVM initializes the holder on the
         * first getInstance call, so the instance is built lazily and only once.
         */
        AppEngine INSTANCE = new AppEngine();
    }
}
