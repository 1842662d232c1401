/*
 * Drives the change-password screen. validationPsw checks the current password through
 * PersonalModeImpl. commitPassword sends the new password with the login token and, on success,
 * saves it in AccountManager and shared preferences before telling the view. getRegex fetches the
 * username and password rules together with a feature switch and shows no dialog.
 */
package com.iflytek.elpmobile.marktool.ui.personal.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.elpmobile.marktool.manager.AccountManager;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.personal.inface.IModifyPasswordContracts;
import com.iflytek.elpmobile.marktool.ui.personal.inface.IPersonalMode;

public class ModifyPasswordPresenterImpl implements IModifyPasswordContracts.ModifyPasswordPresenter {
    IModifyPasswordContracts.ModifyPasswordView view;
    private PersonalModeImpl model;

    public ModifyPasswordPresenterImpl(IModifyPasswordContracts.ModifyPasswordView view) {
        this.view = view;
        model = new PersonalModeImpl();
        this.view.setPresenter(this);
    }

    @Override
    public void validationPsw(String psw) {
        // Null or empty input returns before any dialog or request, so the view gets no callback
        // at all.
        if (TextUtils.isEmpty(psw)) {
            return;
        }
        view.showDialog("正在加载...");
        model.validationPsw(psw, new IPersonalMode.ValidationPswCallBack() {
            @Override
            public void onSuccess(String psw) {
                view.dismissDialog();
                view.validationPswSuccess(psw);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                view.dismissDialog();
                view.validationPswFailed(errorCode, msg);
            }
        });
    }

    @Override
    public void commitPassword(String oldpasswprd, final String newpassword) {
        view.showDialog("正在加载...");
        // GlobalVariables must hold a login result with a user, or reading the token throws
        // NullPointerException; "encrypt" is passed unchanged as the third argument.
        ComponentFactory.getInstance().getUserManager().modifyPassword(GlobalVariables.getLoginResult().getUser().getToken(), newpassword, "encrypt", new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                view.dismissDialog();
                // The saved account entry for the current student number gets the new password and
                // save() persists it; the same password is also written under key_cur_login_pwd.
                AccountManager accounts = ComponentFactory.getInstance().getHomeManager();
                accounts.updatePassword(accounts.getStudentNumber(), newpassword);
                accounts.save();
                SharedPrefsUtils.putString2("key_cur_login_pwd", newpassword);
                //密码修改成功后需要关闭当前界面，并将新修改的密码传到上一层界面显示
                view.commitPasswordSuccess(newpassword);
            }

            @Override
            public void onFailed(int errorCode, String description) {
                view.dismissDialog();
                view.commitPasswordFailed(errorCode, description);
            }
        });
    }

    @Override
    public void getRegex() {
        ComponentFactory.getInstance().getUserManager().validateRegex(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                JSONObject object = JSON.parseObject(String.valueOf(response));
                // funcopen is true only when the field is exactly the string "true"; a missing
                // field or "TRUE" gives false.
                view.getRegexSuccess(object.getString("userName"), object.getString("passWord"), "true".equals(object.getString("funcopen")));
            }

            @Override
            public void onFailed(int errorCode, String description) {
            }
        });
    }
}
