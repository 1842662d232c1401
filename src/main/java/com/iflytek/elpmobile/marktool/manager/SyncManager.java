/*
 * Holds the Application given to its constructor and reports KIND_3 from getStackType; nothing
 * here changes either after construction.
 */
package com.iflytek.elpmobile.marktool.manager;

import android.app.Application;

import com.iflytek.app.framework.core.context.ActivityStackType;

/**
 * Component 3 of ComponentFactory.
 */
public class SyncManager implements ActivityStackType {

    private Application application;

    public SyncManager(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    @Override
    public byte getStackType() {
        return KIND_3;
    }
}
