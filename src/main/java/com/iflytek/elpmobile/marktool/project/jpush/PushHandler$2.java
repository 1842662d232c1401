package com.iflytek.elpmobile.marktool.project.jpush;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * tags设置回调
 */
class PushHandler$2 implements TagAliasCallback
{
    final PushManager pushManager;
    
    PushHandler$2(final PushManager pushManager) {
        this.pushManager = pushManager;
    }
    
    @Override
    public void gotResult(final int code, final String alias, final Set<String> tags) {
        // 0 is success. Only 6002 and 6011 are retried, and only while the network is available.
        // Other codes are just logged.
        switch (code) {
            case 0: {
                Log.i("JPush", "Set tag and alias success");
                break;
            }
            case 6002:
            case 6011: {
                Log.i("JPush", "Failed to set alias and tags due to timeout. Try again after 60s.");
                if (JpushUtil.isNetworkAvailable(this.pushManager.context)) {
                    // After 60000 ms = 60 s, message 1002 carries the tag set back to the handler,
                    // which sets it again with this callback. Retries repeat until success or the
                    // network drops.
                    this.pushManager.handler.sendMessageDelayed(this.pushManager.handler.obtainMessage(1002, tags), 60000L);
                    break;
                }
                Log.i("JPush", "No network");
                break;
            }
            default: {
                Log.e("JPush", "Failed with errorCode = " + code);
                break;
            }
        }
    }
}
