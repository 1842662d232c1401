/*
 * Builds the request parameters for an account and password login. The input is checked first; a
 * failure is reported to the LoginListener and the method returns null. Valid input is copied into
 * a new map with fixed method and encoding entries. The password is encrypted with an embedded RSA
 * public key, ExtInfoHelper expands extInfo, and CommonParams adds the shared entries.
 */
package com.iflytek.oauth.login;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.util.RsaUtils;
import com.iflytek.oauth.util.ExtInfoHelper;
import com.iflytek.oauth.log.Logger2;
import com.iflytek.oauth.login2.LoginListener;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

public class AccountLogin {

    /**
     * 加密密码
     */
    private static String encryptPassword(String password) {
        // The key is rebuilt from the embedded strings on every call.
        RSAPublicKey rsaKey = RsaUtils.getPublicKey("00ccd806a03c7391ee8f884f5902102d95f6d534d597ac42219dd8a79b1465e186c0162a6771b55e7be7422c4af494ba0112ede4eb00fc751723f2c235ca419876e7103ea904c29522b72d754f66ff1958098396f17c6cd2c9446e8c2bb5f4000a9c1c6577236a57e270bef07e7fe7bbec1f0e8993734c8bd4750e01feb21b6dc9",
                "010001");
        // A null result is only logged; the null is still returned and stored as the password.
        if (RsaUtils.encrypt(rsaKey, RsaUtils.toBytes(password)) == null)  // password 加密后不能返回null
            Logger2.info("RSAUtils", "加密密码为null");
        return RsaUtils.encrypt(rsaKey, RsaUtils.toBytes(password));
    }

    /**
     * 构建参数，并检查参数是否符合条件
     */
    public static Map<String, String> buildParams(Map<String, String> params, Context context, LoginListener loginListener) {
        // 检查参数
        if (!checkParams(params, loginListener))
            return null;

        // 构建参数
        Map<String, String> args = new HashMap<>();
        args.put("encode", "true");
        args.put("encodeType", "R2/P");
        args.put("method", "sso.login.account");

        // key 为空时默认 auto
        if (TextUtils.isEmpty(params.get("key")))
            args.put("key", "auto");
        else
            args.put("key", params.get("key"));

        // needZhiXueBind is sent only when the caller gives a non-empty value.
        if (!TextUtils.isEmpty(params.get("needZhiXueBind"))) {
            args.put("needZhiXueBind", params.get("needZhiXueBind"));
        }

        // 账户名与密码
        args.put("username", params.get("username"));
        args.put("password", AccountLogin.encryptPassword(params.get("password")));

        // extInfo
        args.put("extInfo", ExtInfoHelper.buildExtInfo(params.get("extInfo"), context));

        // 添加公共参数
        args = CommonParams.addCommonParams(context, args);
        // Only the key names are logged, so the username and encrypted password values stay out of
        // the log.
        Logger2.info("AccountLogin-params:", args.keySet().toString());

        return args;
    }

    /**
     * 校验参数是否符合条件
     */
    private static boolean checkParams(Map<String, String> params, LoginListener loginListener) {
        // The checks run in order and stop at the first failure. For example, a map with a
        // username but no password reports only "password不能为空".
        if (params == null || params.size() == 0) {
            loginListener.onFailure("参数为空");
            return false;
        } else if (TextUtils.isEmpty(params.get("username"))) {
            loginListener.onFailure("username不能为空");
            return false;
        } else if (TextUtils.isEmpty(params.get("password"))) {
            loginListener.onFailure("password不能为空");
            return false;
        }
        return true;
    }

}
