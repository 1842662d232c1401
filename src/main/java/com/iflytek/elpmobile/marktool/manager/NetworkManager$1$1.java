package com.iflytek.elpmobile.marktool.manager;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.LoginResult;
import com.iflytek.app.framework.utils.StringUtils2;

class NetworkManager$1$1 implements BaseResponseHandler.CommonHandler {
    final  NetworkManager$1 outer;
    final  BaseResponseHandler.TokenHandler handler;

    final  String loginName;

    NetworkManager$1$1(NetworkManager$1 outer, BaseResponseHandler.TokenHandler handler, String loginName) {
        super();
        this.outer = outer;
        this.handler = handler;
        this.loginName = loginName;
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof LoginResult) {
            LoginResult result = (LoginResult)object;
            String token = result.getUser().getToken();
            if (!StringUtils2.isEmpty(((CharSequence)token)) && GlobalVariables.getLoginResult() != null) {
                GlobalVariables.getLoginResult().getUser().setToken(token);
                this.handler.onTokenAccess(true, token);
            } else if (!StringUtils2.isEmpty(((CharSequence)token))) {
                GlobalVariables.setLoginResult(result);
                this.handler.onTokenAccess(true, token);
            } else {
                this.handler.onTokenAccess(false, null);
            }
        } else {
            this.handler.onTokenAccess(false, null);
            this.outer.gotoLogin(this.loginName, -1);
        }
    }

    @Override
    public void onFailed(int errorCode, String message) {
        this.handler.onTokenAccess(false, "");
        this.outer.gotoLogin(this.loginName, errorCode, message);
    }
}
