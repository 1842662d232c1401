package com.iflytek.elpmobile.marktool.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.AppErrorConstants;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.HeadImageCacheUtil;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;

import java.util.HashMap;

class NetworkManager$2 implements BaseResponseHandler.CommonHandler {
    final NetworkManager networkManager;

    final String type;

    final BaseResponseHandler.CommonHandler handler;

    NetworkManager$2(NetworkManager networkManager, String type, BaseResponseHandler.CommonHandler handler) {
        super();
        this.networkManager = networkManager;
        this.type = type;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object object) {
        LoginResult loginResult = null;
        try {
            loginResult = new Gson().fromJson(object.toString(), LoginResult.class);
            if (loginResult != null) {
                GlobalVariables.setLoginResult(loginResult);
                if(loginResult.getUser() != null && loginResult.getUser().getUserInfo() != null) {
                    String head = loginResult.getUser().getUserInfo().getAvatar();
                    if (!TextUtils.isEmpty(head)) {
                        HeadImageCacheUtil.preloadHeadImage(head, loginResult.getUser().getUserInfo().getLoginName());
                    }
                }

                HashMap<String, String> map = new HashMap<>();
                if (TextUtils.equals(type, "edc")) {
                    map.put("type", "changyan");
                    LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1005", map);
                } else if (TextUtils.equals(type, "zx")) {
                    map.put("type", "zhixue");
                    LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1005", map);
                }

                this.handler.onSuccess(loginResult);
            } else {
                handler.onFailed(-1, AppErrorConstants.get(-1));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (loginResult == null) {
                handler.onFailed(-1, AppErrorConstants.get(-1));
            }
        }
        if (loginResult != null) {
            PlugActivator.getInstance().notifyLogin();
        }
    }

    @Override
    public void onFailed(int errorCode, String failMsg) {
        this.handler.onFailed(errorCode, failMsg);
    }
}
