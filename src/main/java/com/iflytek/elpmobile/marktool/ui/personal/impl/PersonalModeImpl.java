/*
 * Wraps two user-manager network requests and forwards their results to the callback interfaces of
 * IPersonalMode, so the presenters receive plain success and failure calls. A null callback is
 * allowed, and results are then dropped.
 */
package com.iflytek.elpmobile.marktool.ui.personal.impl;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.personal.inface.IPersonalMode;

public class PersonalModeImpl implements IPersonalMode {
    @Override
    public void getIdentifyingCode(String mobile, boolean isLogin, final GetIdentifyingCodeCallBack callBack) {
        // Both request branches share this handler, which checks for a null callback before each
        // forward.
        BaseResponseHandler.CommonHandler resultCallback = new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int errorCode, String description) {
                if (callBack != null) {
                    callBack.onFailed(errorCode, description);
                }
            }
        };
        //判断是否是登陆用户
        if (GlobalVariables.isTokenNotEmpty() && !isLogin) {
            // Only a caller with a login token that passes isLogin false goes through sendSms with
            // the token; isLogin true, or no token, falls through to getCode with just the number.
            ComponentFactory.getInstance().getUserManager().sendSms(GlobalVariables.getLoginResult().getUser().getToken(), mobile, "encrypt", resultCallback);
        } else {
            ComponentFactory.getInstance().getUserManager().getCode(mobile, resultCallback);
        }
    }


    @Override
    public void validationPsw(String psw, final ValidationPswCallBack callBack) {
        // Needs a login result with a user to read the token; the success result reaches the
        // callback as its toString() form.
        ComponentFactory.getInstance().getUserManager().validatePassword(GlobalVariables.getLoginResult().getUser().getToken(), psw, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                if (callBack != null) {
                    callBack.onSuccess(result.toString());
                }
            }

            @Override
            public void onFailed(int errorCode, String description) {
                if (callBack != null) {
                    callBack.onFailed(errorCode, description);
                }
            }
        });
    }


}
