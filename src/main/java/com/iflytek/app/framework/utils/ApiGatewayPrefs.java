/*
 * Persists the gateway config as Gson JSON under one shared-preferences key and reads it back,
 * with null meaning cleared or absent.
 */
package com.iflytek.app.framework.utils;

import com.google.gson.Gson;
import com.iflytek.app.framework.model.AppApiGatewayConfig;

/**
 * Descriptions: 保存启动时取到的 API 网关配置（json，键 key_user_api_gateway）；null 清除
 */
public class ApiGatewayPrefs {

    public static void saveGatewayConfig(AppApiGatewayConfig config) {
        if (config == null) {
            SharedPrefsUtils.remove2(SharedPrefsUtils.keyUserApiGateway);
        } else {
            SharedPrefsUtils.putString2(SharedPrefsUtils.keyUserApiGateway, new Gson().toJson(config));
        }
    }

    public static AppApiGatewayConfig getGatewayConfig() {
        String json = SharedPrefsUtils.getString2(SharedPrefsUtils.keyUserApiGateway, null);
        // Missing or empty stored text, and JSON that Gson cannot parse, all come back as null, so
        // callers only need a null check.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AppApiGatewayConfig.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
