/*
 * Builds parameters for the sso.login.ncet method, copying ticket, at and sysCode only when they
 * are non-empty, then adding extInfo and the CommonParams entries. Unlike the other login builders
 * it checks nothing, so it never calls the listener and never returns null itself.
 */
package com.iflytek.oauth.login;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.util.ExtInfoHelper;
import com.iflytek.oauth.log.Logger2;
import com.iflytek.oauth.login2.LoginListener;

import java.util.HashMap;
import java.util.Map;

public class CehLogin {

    /**
     * 构建参数
     */
    public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginListener loginListener) {
        Map<String, String> args = new HashMap<>();

        // A missing or empty value leaves its key out entirely instead of sending an empty string.
        if (!TextUtils.isEmpty(params.get("ticket"))) {
            args.put("ticket", params.get("ticket"));
        }
        if(!TextUtils.isEmpty(params.get("at"))) {
            args.put("at", params.get("at"));
        }
        if(!TextUtils.isEmpty(params.get("sysCode"))) {
            args.put("sysCode", params.get("sysCode"));
        }
        args.put("method", "sso.login.ncet");

        // 设置extInfo
        args.put("extInfo", ExtInfoHelper.buildExtInfo(params.get("extInfo"), context));
        args = CommonParams.addCommonParams(context, args);
        Logger2.info("CEHLogin-params:", args.keySet().toString());
        return args;
    }
}
