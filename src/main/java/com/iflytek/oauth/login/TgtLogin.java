/*
 * Builds parameters for the sso.login.tgt method. A null or empty map, or one without a non-empty
 * tgt, is reported to the listener and the method returns null. Otherwise the tgt and the expanded
 * extInfo go into a new map, and CommonParams adds appId, client, mac and ncetAppId.
 */
package com.iflytek.oauth.login;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.util.ExtInfoHelper;
import com.iflytek.oauth.log.Logger2;
import com.iflytek.oauth.login2.LoginListener;

import java.util.HashMap;
import java.util.Map;

public class TgtLogin {
    /**
     * 构建参数，并检查参数是否符合条件
     */
    public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginListener loginListener) {
        // 检查参数
        if (!checkParams(params, loginListener))
            return null;

        // 构建参数
        Map<String, String> args = new HashMap<>();

        // sso.login.tgt
        args.put("method", "sso.login.tgt");
        // tgt
        args.put("tgt", params.get("tgt"));
        // extInfo
        args.put("extInfo", ExtInfoHelper.buildExtInfo(params.get("extInfo"), context));

        // addCommonParams writes into the same map and returns it, so the reassignment keeps the
        // same reference.
        args = CommonParams.addCommonParams(context, args);
        Logger2.info("TgtLogin-params:", args.keySet().toString());
        return args;
    }

    /**
     * 校验参数是否符合条件
     */
    private static boolean checkParams(Map<String, String> params, LoginListener loginListener) {
        // A map holding only extInfo passes the size check and then fails on the missing tgt.
        if (params == null || params.size() == 0) {
            loginListener.onFailure("参数为空");
            return false;
        } else if (TextUtils.isEmpty(params.get("tgt"))) {
            loginListener.onFailure("tgt不能为空");
            return false;
        }

        return true;
    }
}
