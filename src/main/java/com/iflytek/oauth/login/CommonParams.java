/*
 * Adds the entries that every login request shares to the caller's map, writing into that same map
 * and returning it.
 */
package com.iflytek.oauth.login;

import android.content.Context;

import com.iflytek.oauth.util.DeviceInfo;
import com.iflytek.oauth.login2.LoginManager;

import java.util.Map;

public class CommonParams {
    /**
     * 添加 appId、client、mac 与 ncetAppId
     */
    public static Map<String, String> addCommonParams(Context context, Map<String, String> params) {
        // A null map yields null, so the caller gets null back rather than an exception.
        if (params == null) {
            return null;
        }
        // 设置appId
        params.put("appId", LoginManager.getInstance().getAppId());

        // 添加client=android
        params.put("client", "android");

        // 设置mac地址
        params.put("mac", DeviceInfo.getMacAddress(context));

        // ncetAppId
        if (LoginManager.getInstance().getAppKey() != null) {
            // Skipped when LoginManager has no app key, so the key is absent rather than null.
            params.put("ncetAppId", LoginManager.getInstance().getAppKey());
        }

        return params;
    }
}
