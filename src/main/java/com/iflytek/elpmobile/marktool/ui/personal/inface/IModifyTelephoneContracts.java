/*
 * View and presenter contract for binding or changing the account's phone number. The presenter
 * checks whether a number is taken, fetches verification codes, validates the password and submits
 * bind or modify requests. Results come back through the view methods, and
 * ModifyTelephonePresenterImpl routes most failures to isBinded rather than to bindFailed or
 * modifyFailed.
 */
package com.iflytek.elpmobile.marktool.ui.personal.inface;

public interface IModifyTelephoneContracts {
    interface ModifyTelephoneView {
        void setPresenter(ModifyTelephonePresenter presenter);

         void showDialog(String msg);

         void dismissDialog();

         void getIdentifyingCodeSuccess(Object result);

         void getIdentifyingCodeFailed(int code, String msg);

        void validationPswSuccess(String result);

        void validationPswFailed(int code, String msg);

        void bindSuccess(Object result);

        void bindFailed(int code, String msg);
        //已经是未注册用户
        void isUnBind(Object result);
        //已绑定
        void isBinded(int code, String msg);

        /**
         * The presenter reports modify failures through isBinded instead: 1001 or 5002.
         */
        void modifyFailed(int code, String msg);

        void modifySuccess(Object result);
    }

    interface ModifyTelephonePresenter {
       //,绑定手机号码
        void bind(String telephone,String identifyingCode);
        //绑定新的手机号码
        void modify(String telephone,String identifyingCode);
        /*
        获取验证码
         */
        void getIdentifyingCode(String telephone);
        /*
        验证密码是否正确
         */
        void validationPsw(String psw);
        /*
        检验手机是否已绑定到其他账号
         */
        void checkMoble(String mobile);
    }
}
