/*
 * Handles a broadcast that may carry a serialized user object under the "userInfo" extra. It logs
 * the account when the object is present and then clears the user info cached in AppConfig.
 */
package com.iflytek.lib.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.launcher.model.UserInfo;
import com.iflytek.lib.tool.config.AppConfig;

import java.io.Serializable;

/**
 * 用户信息切换接收类
 *
 */
public class UserChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent skips everything, including clearing the cache.
        if (intent != null) {
            try {
                // A non-UserInfo value throws here. The catch logs it,
                // and the cached user info is then not cleared.
                Serializable SerializableUserInfo = intent
                        .getSerializableExtra("userInfo");
                UserInfo userInfo = null;
                // A missing extra skips the log but still falls through to clearing the cache.
                if (SerializableUserInfo != null) {
                    userInfo = (UserInfo) SerializableUserInfo;
                    Log.e("USERINFO", String.valueOf(userInfo.getUserAccount()));
                }

                // 清空缓存的用户信息
                AppConfig.setmUserInfo(null);
            } catch (Exception ee) {
                // Any exception, including a failed cast, ends here with only a log line.
                Log.e("GetUserInfo", ee.getLocalizedMessage());
            }
        }

    }
}
