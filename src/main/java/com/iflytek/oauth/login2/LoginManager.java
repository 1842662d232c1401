/*
 * Singleton entry point for logging in. init stores the context, app id, app key and SSO URL and
 * creates the LoginRequester. Each loginWith method then validates its inputs, turns its bean into
 * a parameter map through a matching builder and posts it via the requester, with the outcome
 * delivered to the caller's LoginListener. The public static debugMode flag is read by the logging
 * classes to decide whether anything is written. init must run before any login call, because both
 * the checks and the requester rely on the state it sets.
 */
package com.iflytek.oauth.login2;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.bean.AccountBean;
import com.iflytek.oauth.bean.EasyHearBean;
import com.iflytek.oauth.bean.NcetLoginBean;
import com.iflytek.oauth.bean.TgtLoginBean;
import com.iflytek.oauth.util.NetworkUtil;
import com.iflytek.oauth.log.Logger2;
import com.iflytek.oauth.login.AccountLogin;
import com.iflytek.oauth.login.CehLogin;
import com.iflytek.oauth.login.EasyHearLogin;
import com.iflytek.oauth.login.TgtLogin;

import java.util.Map;

public class LoginManager {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile LoginManager instance = null;
    private Context context;
    private String appId;
    private String ssoUrl;
    private String appKey;
    private LoginRequester requester;
    public static boolean debugMode = false;

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();

                }
            }
        }
        return instance;
    }

    /**
     * Returns false at the first failed check. A null listener or bean is only logged, since there
     * is no listener to call; every other failure is also reported through onFailure. appId only
     * has to be non-null, so an empty string passes, while ssoUrl must be non-empty.
     */
    private boolean checkPreconditions(LoginListener loginListener, Object dataObject, String loginType) {
        if (loginListener == null || dataObject == null) {
            Logger2.error("LoginManager", "LoginLisener或" + loginType + "为null");
            return false;
        }
        if (context == null || appId == null || TextUtils.isEmpty(ssoUrl)) {
            String err = "初始化失败,请确保context、appId和ssoUrl正确传入";
            loginListener.onFailure(err);
            Logger2.error("LoginManager", err);
            return false;
        }
        if (!NetworkUtil.isConnected(context)) {
            String err = "网络未连接，请确保添加ACCESS_NETWORK_STATE权限";
            loginListener.onFailure(err);
            Logger2.error("LoginManager", err);
            return false;
        }
        return true;
    }

    /**
     * Replaces all four settings and creates a fresh LoginRequester, so calling it again drops the
     * previous requester.
     */
    public void init(Context context, String appId, String appKey, String ssoUrl) {
        this.appId = appId;
        this.context = context;
        this.ssoUrl = ssoUrl;
        this.appKey = appKey;
        requester = new LoginRequester();
    }

    /**
     * If the builder returns a null map, requestLogin sends nothing and the listener gets no
     * callback.
     */
    public void loginWithAccount(AccountBean accountBean, final LoginListener loginListener) {
        if (checkPreconditions(loginListener, accountBean, "AccountBean")) {
            Map<String, String> mapeBean = accountBean.toMap();
            Map<String, String> params = AccountLogin.buildParams(mapeBean, context, loginListener);
            requester.requestLogin(context, params, loginListener);
        }
    }

    public void loginWithEasyHear(EasyHearBean easyHearBean, LoginListener loginListener) {
        if (checkPreconditions(loginListener, easyHearBean, "EasyHearBean")) {
            Map<String, String> mapeBean = easyHearBean.toMap();
            Map<String, String> paramsHear = EasyHearLogin.buildParams(mapeBean, context, loginListener);
            requester.requestLogin(context, paramsHear, loginListener);
        }
    }

    public void loginWithNcet(NcetLoginBean ncetLoginBean, LoginListener loginListener) {
        if (checkPreconditions(loginListener, ncetLoginBean, "NcetLoginBean")) {
            Map<String, String> ncetLoginMap = ncetLoginBean.toMap();
            Map<String, String> paramsNcet = CehLogin.buildParams(ncetLoginMap, context, loginListener);
            requester.requestLogin(context, paramsNcet, loginListener);
        }
    }

    public void loginWithTgt(TgtLoginBean tgtLoginBean, LoginListener loginListener) {
        if (checkPreconditions(loginListener, tgtLoginBean, "TgtLoginBean")) {
            Map<String, String> tgtLogMap = tgtLoginBean.toMap();
            Map<String, String> paramsTgt = TgtLogin.buildParams(tgtLogMap, context, loginListener);
            requester.requestLogin(context, paramsTgt, loginListener);
        }
    }

    /**
     * Maps null to an empty string, so after this call appId always passes the null check in
     * checkPreconditions.
     */
    public void setAppId(String appId) {
        this.appId = appId != null ? appId : "";
    }

    public void setDebugMode(boolean isDebugMode) {
        this.debugMode = isDebugMode;
    }

    public String getAppId() {
        return appId == null ? "" : appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setSsoUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    /**
     * An unset URL comes back as an empty string, and LoginRequester uses that value as the
     * request URL.
     */
    public String getSsoUrl() {
        return ssoUrl == null ? "" : ssoUrl;
    }
}
