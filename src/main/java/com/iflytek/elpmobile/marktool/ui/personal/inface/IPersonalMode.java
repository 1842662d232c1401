/*
 * Callback-based model for the personal screens: validationPsw checks a password and
 * getIdentifyingCode requests a verification code, each reporting through its own onSuccess or
 * onFailed.
 */
package com.iflytek.elpmobile.marktool.ui.personal.inface;

public interface IPersonalMode {
    void validationPsw(String username, ValidationPswCallBack callBack);

    void getIdentifyingCode(String telephone, boolean isLogin, GetIdentifyingCodeCallBack callBack);

    interface ValidationPswCallBack {
        void onSuccess(String data);

        void onFailed(int errorCode, String msg);
    }

    interface GetIdentifyingCodeCallBack {
        void onSuccess(Object code);

        void onFailed(int errorCode, String msg);
    }
}
