/*
 * Builds the extra-info JSON string sent with a login. The caller's JSON is used as the base, or
 * an empty object when that string is empty or not valid JSON. deviceId and mac are added only
 * where absent, while osType, osVersion and model are always set from the device. A parse failure
 * is not reported: the caller's fields are then lost and only device fields are returned.
 */
package com.iflytek.oauth.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 登录附加信息：调用方给的 json 加上设备信息
 */
public class ExtInfoHelper {

    public static String buildExtInfo(String extInfo, Context context) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(extInfo) ? new JSONObject() : new JSONObject(extInfo);
        } catch (Exception e) {
            json = new JSONObject();
        }
        try {
            if (!json.has("deviceId")) {
                json.put("deviceId", DeviceInfo.getDeviceId(context));
            }
            if (!json.has("mac")) {
                json.put("mac", DeviceInfo.getMacAddress(context));
            }
            json.put("osType", "android");
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("model", Build.MODEL);
        } catch (Exception ignored) {
            // values are plain strings
        }
        return json.toString();
    }
}
