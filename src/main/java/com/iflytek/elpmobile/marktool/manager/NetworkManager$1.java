package com.iflytek.elpmobile.marktool.manager;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.app.framework.model.ZKUserInfo;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.config.FeatureFlags;
import com.iflytek.elpmobile.marktool.ui.main.LoginActivity;
import com.iflytek.elpmobile.marktool.utils.ZKUserInfoUtils;

class NetworkManager$1 implements TokenHelper.OnTokenTimeoutListener {
    final NetworkManager networkManager;

    NetworkManager$1(NetworkManager networkManager) {
        super();
        this.networkManager = networkManager;
    }

    @Override
    public void onTokenTimeout(BaseResponseHandler.TokenHandler handler) {
        this.getToken(handler);
    }

    private void getToken(BaseResponseHandler.TokenHandler handler) {
        String loginName = null;
        String loginPassword = null;
        boolean changyan = SharedPrefsUtils.getBoolean2("key_is_changyan", false);
        if (AppInfo.isZhiKeChannel() && FeatureFlags.debugMode) {
            ZKUserInfo user = ZKUserInfoUtils.getCurrentUser();
            if (user == null) {
                handler.onTokenAccess(false, "");
                this.gotoLogin(null, -1);
                return;
            } else {
                loginName = user.getAccount();
                loginPassword = user.getPassword();
            }
        } else {
            if(changyan) {
                loginName = SharedPrefsUtils.getString2("key_cy_StudentNumber", "");
            } else {
                loginName = SharedPrefsUtils.getString2("key_StudentNumber", "");
            }
            loginPassword = ComponentFactory.getInstance().getHomeManager().getPasswordByName(loginName);
            if (!StringUtils2.isEmpty(loginName) && !StringUtils2.isEmpty(loginPassword)) {
            } else {
                handler.onTokenAccess(false, "");
                this.gotoLogin(loginName, -1);
                return;
            }
        }
        this.networkManager.login(loginName, loginPassword, changyan, false, new NetworkManager$1$1(this, handler, loginName));
    }

    final void gotoLogin(String loginName, int errorCode) {
        this.gotoLogin(loginName, errorCode, "");
    }

    final void gotoLogin(String loginName, int errorCode, String message) {
        FeatureFlags.debugMode = false;
        Activity activity = (Activity)ComponentFactory.getInstance().getFrameworkComponent().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            if (errorCode == 1013) {
                intent.putExtra("account_frozen", 1013);
                intent.putExtra("account_frozen_info", message);
            } else {
                intent.putExtra("showType", 1);
                intent.putExtra("loginFrom", 1);
                intent.putExtra("tokenOutTime_User", loginName);
            }
            activity.startActivity(intent);
        }
    }
}
