/*
 * Builds parameters for the sso.login.ets method from a third-party user id, a client id, a token
 * and a sign. The input map must pass checkParams, which reports the first missing value to the
 * listener and makes buildParams return null. Otherwise the four values are copied along with type
 * "4", ExtInfoHelper expands extInfo, and CommonParams adds the shared entries.
 */
package com.iflytek.oauth.login;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.util.ExtInfoHelper;
import com.iflytek.oauth.log.Logger2;
import com.iflytek.oauth.login2.LoginListener;

import java.util.HashMap;
import java.util.Map;

public class EasyHearLogin {

    /**
     * 构建参数，并检查参数是否符合条件
     */
    public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginListener loginListener) {
        // 检查参数
        if (!checkParams(params, loginListener))
            return null;

        // 构建参数
        Map<String, String> args = new HashMap<>();

        args.put("type", "4");
        // sso.login.ets
        args.put("method", "sso.login.ets");
        // checkParams has already shown these values to be non-empty, so each is sent as given.
        args.put("thirdUserId", params.get("thirdUserId"));
        args.put("clientId", params.get("clientId"));
        args.put("token", params.get("token"));
        args.put("sign", params.get("sign"));
        // extInfo
        args.put("extInfo", ExtInfoHelper.buildExtInfo(params.get("extInfo"), context));

        // 添加公共参数
        args = CommonParams.addCommonParams(context, args);
        // Only the key names reach the log, not the token or sign values.
        Logger2.info("EasyHearLogin-params:", args.keySet().toString());
        return args;
    }

    /**
     * 校验参数是否符合条件
     */
    private static boolean checkParams(Map<String, String> params, LoginListener loginListener) {
        // The order of the checks decides the message. For example, a map missing both clientId
        // and sign reports only "clientId不能为空".
        if (params == null || params.size() == 0) {
            loginListener.onFailure("参数为空");
            return false;
        } else if (TextUtils.isEmpty(params.get("thirdUserId"))) {
            loginListener.onFailure("thirdUserId不能为空");
            return false;
        } else if (TextUtils.isEmpty(params.get("clientId"))) {
            loginListener.onFailure("clientId不能为空");
            return false;
        } else if (TextUtils.isEmpty(params.get("token"))) {
            loginListener.onFailure("token不能为空");
            return false;
        } else if (TextUtils.isEmpty(params.get("sign"))) {
            loginListener.onFailure("sign不能为空");
            return false;
        }

        return true;
    }

}
