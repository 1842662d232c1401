/*
 * Wraps the user manager login so that a caller attaching a callback late still receives the
 * outcome. The result of the last login is cached in status, result and error fields. setCallback
 * replays that cached outcome right away, and a completed login notifies whatever callback is set
 * at that moment.
 */
package com.iflytek.elpmobile.marktool.ui.main.utils;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;

public class LoginHelper {
    BaseResponseHandler.CommonHandler callback;

    /**
     * status 1 replays the success result and -1 replays the failure; 0 (no finished login) just
     * stores the callback, which is then called when login completes.
     */
    public void setCallback(BaseResponseHandler.CommonHandler callback) {
        this.callback = callback;
        if (callback != null) {
            if (status == 1) {
                callback.onSuccess(result);
            } else if (status == -1) {
                callback.onFailed(errorCode, errorMessage);
            }
        }
    }

    public LoginHelper() {
        status = 0;
        errorCode = 0;
        errorMessage = null;
        result = null;
    }

    /**
     * 0 means no login has finished yet, 1 success, -1 failure; a new login call does not reset it
     * until its answer arrives.
     */
    int status;
    int errorCode;
    String errorMessage;
    Object result;

    public void login(String userName, String password, boolean bMd5) {

        ComponentFactory.getInstance().getUserManager().login(userName, password, bMd5, true, new BaseResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(Object o) {
                result = o;
                status = 1;
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // The qualified names are needed because the parameter errorCode hides the field
                // of the same name.
                LoginHelper.this.errorCode = errorCode;
                LoginHelper.this.errorMessage = message;
                status = -1;
                if (callback != null) {
                    callback.onFailed(errorCode, message);
                }
            }
        });
    }
}
