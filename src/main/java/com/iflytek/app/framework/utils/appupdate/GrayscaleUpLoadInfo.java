/*
 * Builds the JSON body sent with an update check: user and school ids from GlobalVariables, the
 * device id from AppInfo, and the device model and OS release from Build.
 */
package com.iflytek.app.framework.utils.appupdate;

import android.os.Build;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.model.GlobalVariables;

import org.json.JSONObject;

/**
 * Descriptions: 检查更新时上报的用户与设备信息（灰度发布按这些字段选择用户）
 */
class GrayscaleUpLoadInfo {

    String toJsonString() {
        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so any null field is simply left out
        // of the output.
        try {
            json.put("userId", GlobalVariables.getUserId());
            json.put("schoolId", GlobalVariables.getSchoolId());
            json.put("deviceId", AppInfo.DEVICEID);
            json.put("model", Build.MODEL);
            json.put("osVersion", Build.VERSION.RELEASE);
        } catch (Exception ignored) {
            // plain values
        }
        return json.toString();
    }
}
