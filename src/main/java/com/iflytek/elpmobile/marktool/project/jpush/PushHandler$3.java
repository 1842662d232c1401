package com.iflytek.elpmobile.marktool.project.jpush;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * A no-argument Handler binds to the Looper of the thread that builds PushManager, so that thread
 * must have one.
 */
class PushHandler$3 extends Handler
{
    final PushManager pushManager;
    
    PushHandler$3(final PushManager pushManager) {
        this.pushManager = pushManager;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001: {
                Log.d("JPush", "Set alias in handler.");
                // 1001 carries a String alias and 1002 a Set of tags. Each uses its own callback,
                // so a retry resends only its own value.
                JPushInterface.setAliasAndTags(this.pushManager.context, (String)msg.obj, null, this.pushManager.aliasCallback);
                break;
            }
            case 1002: {
                Log.d("JPush", "Set tags in handler.");
                JPushInterface.setAliasAndTags(this.pushManager.context, null, (Set)msg.obj, this.pushManager.tagsCallback);
                break;
            }
            default: {
                Log.i("JPush", "Unhandled msg - " + msg.what);
                break;
            }
        }
    }
}
