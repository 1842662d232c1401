/*
 * View and presenter contract for changing a password. The presenter validates the current
 * password, submits the new one and fetches the username and password rules, and each outcome is
 * reported through the matching view method, with showDialog and dismissDialog around most
 * requests.
 */
package com.iflytek.elpmobile.marktool.ui.personal.inface;

public interface IModifyPasswordContracts {
    interface ModifyPasswordView {
        void setPresenter(ModifyPasswordPresenter presenter);

        void showDialog(String msg);

        void dismissDialog();

        void validationPswSuccess(String psw);

        void validationPswFailed(int code, String msg);

        void commitPasswordSuccess(Object result);

        void commitPasswordFailed(int code, String msg);

        void getRegexSuccess(String regexName, String reexpw,boolean funcopen);
    }


    interface ModifyPasswordPresenter {
        /*
        验证密码是否正确
         */
        void validationPsw(String psw);
        /*
        提交新密码
         */
        void commitPassword(String oldpasswprd, String newPasswprd);
        /*
        获取密码规则
         */
        void getRegex();
    }
}
