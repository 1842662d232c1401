/*
 * Lazily creates one shared registry that hands out per-module manager objects, the app's activity
 * stack and a single database session. Managers are looked up by a small byte code and built on
 * first request, then cached in a SparseArray so later calls get the same object. The DAO master
 * and session are opened once, on the first getDaoSession call, using AppEngine2's context rather
 * than the one given to setContext. getApplication only works after setContext has been handed an
 * Application.
 */
package com.iflytek.homework.api;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.iflytek.app.framework.core.context.ActivityStack;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.homework.cache.HomeDaoMaster;
import com.iflytek.homework.cache.HomeDaoSession;
import com.iflytek.homework.manager.HomeworkCache;
import com.iflytek.homework.manager.HomeworkRequestManager;

public final class ServiceLocator{

    /**
     * Maps module code (1 or 4) to its manager; filled lazily by getOrCreateManager, never
     * cleared.
     */
    private SparseArray<ActivityStackType> managers = null;
    private static ServiceLocator instance;
    private Context context;
    private HomeDaoMaster daoMaster;
    private HomeDaoSession daoSession;

    /**
     * Public, so code can build instances apart from the shared one from getInstance; each such
     * instance keeps its own manager cache and DAO session.
     */
    public ServiceLocator() {
        managers = new SparseArray<ActivityStackType>();
    }
    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each creating one.
     */
    public static ServiceLocator getInstance(){
        if(instance == null){
            synchronized (ServiceLocator.class){
                if(instance == null){
                    instance = new ServiceLocator();
                }
            }
        }
        return instance;
    }

    public HomeworkRequestManager getHomeworkManager() {
        // Code 1 is built as a HomeworkRequestManager in getOrCreateManager, which is what makes
        // this cast hold.
        return (HomeworkRequestManager)getOrCreateManager((byte) 1);
    }

    public HomeworkCache getTopicManager() {
        // Code 4 is built as a HomeworkCache, so this cast depends on that mapping staying in
        // step.
        return (HomeworkCache)getOrCreateManager((byte) 4);
    }
    public ActivityStack getCoreModule() {
        // Nothing is cached here; each call asks AppEngine2 again.
        return AppEngine2.getInstance().getActivityStack();
    }

    public void setContext(Context context){
        this.context = context;
    }

    /**
     * Returns null until setContext has run; a context that is not an Application makes the cast
     * throw ClassCastException.
     */
    public Application getApplication(){
        if(context != null){
            return (Application)context;
        }
        return null;
    }

    // 1: request manager, 4: cache manager
    private ActivityStackType getOrCreateManager(byte moduleType){
        // A hit returns the cached manager; a miss builds one by code, and a code other than 1 or
        // 4 matches no case, so null is stored and returned.
        ActivityStackType manager = managers.get(moduleType);
        if(manager == null){
            switch (moduleType){
                case 1:
                    manager = new HomeworkRequestManager();
                    break;
                case 4:
                    manager = new HomeworkCache();
                    break;
            }
            managers.put(moduleType, manager);
        }
        return manager;
    }

    public HomeDaoSession getDaoSession(){
        if (daoSession == null) {
            // Opens the master only if this session is missing; the database is created or opened
            // on disk by getWritableDatabase in getDaoMaster.
            daoMaster = getDaoMaster(AppEngine2.getInstance().getContext());
            daoSession = daoMaster.createSession();
        }
        return daoSession;
    }
    private HomeDaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            HomeDaoMaster.OpenHelper helper = new HomeDaoMaster.DevOpenHelper(context, "greendao-homeworkdb", null);
            daoMaster = new HomeDaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

}
