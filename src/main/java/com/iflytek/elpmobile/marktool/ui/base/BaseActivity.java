/*
 * The shared base for plain activities. It reports every resume and pause to ActionLogger, along
 * with the name that getClassName returns, before handing off to the framework base class.
 */
package com.iflytek.elpmobile.marktool.ui.base;

import com.iflytek.elpmobile.marktool.manager.ActionLogger;

public abstract class BaseActivity extends com.iflytek.app.framework.core.base.impl.BaseActivity {

    @Override
    protected void onResume() {
        // Logging happens before super.onResume, so the event is recorded even if the framework's
        // resume work fails.
        ActionLogger.logResume(this, getClassName());
        super.onResume();
    }


    @Override
    protected void onPause() {
        ActionLogger.logPause(this, getClassName());
        super.onPause();
    }

}
