/*
 * Holds login credentials and saves them in shared preferences as Gson JSON. The name and password
 * are kept RC4-encrypted inside the object and are decrypted only by the getters, so preferences
 * always hold the encrypted form. Loading prefers the current key and falls back to an older key,
 * whose values are stored unencrypted and are encrypted on load. The clear helpers load the saved
 * record, blank one field and save it back through the same path.
 */
package com.iflytek.xrx.module_user_manager.common.model.vo;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_utils.EncryptUtil;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.StringUtils;

public class LoginRequest extends BaseRequest {
    public static final String KEY_LOGIN_MODEL = "key_login_model";
    private static final String KEY_LOGIN_MODEL_OLD = "login_model";//兼容老版本升级

    private String loginName;
    private String password;
    private String roleType;
    private String validateCode = "1234";

    /**
     * Stores the values as given, so callers must pass an already encrypted name and password;
     * LoginPresenter encrypts them before calling this.
     */
    public LoginRequest(String loginName, String password, String roleType) {
        this.loginName = loginName;
        this.password = password;
        this.roleType = roleType;
    }

    /**
     * When isEncryption is true, the name and password are encrypted here; when it is false, this
     * behaves like the three-argument constructor.
     */
    public LoginRequest(String loginName, String password, String roleType, boolean isEncryption) {
        if(isEncryption){
            this.loginName = EncryptUtil.encryRC4String(loginName);
            this.password = EncryptUtil.encryRC4String(password);
            this.roleType = roleType;
        }else{
            this.loginName = loginName;
            this.password = password;
            this.roleType = roleType;
        }
    }


    public String getLoginName() {
        // An empty field returns an empty string without decrypting, which is the state
        // clearUserName leaves behind.
        return StringUtils.isEmpty(loginName) ? "" : EncryptUtil.decryRC4(loginName, EncryptUtil.ENCRYPT_KEY);
    }

    public String getPassword() {
        return StringUtils.isEmpty(password) ? "" : EncryptUtil.decryRC4(password, EncryptUtil.ENCRYPT_KEY);
    }

    //获取账号密码
    public static LoginRequest getLoginModelFromSp(Context context){
        // Stays null when neither key holds a value, so callers must check for null.
        LoginRequest loginModel = null;
        String newLoginModel = SharedPreferencesHelper.getString(context, KEY_LOGIN_MODEL, "");
        String oldLoginModel = SharedPreferencesHelper.getString(context, KEY_LOGIN_MODEL_OLD, "");
        //兼容老版本的升级
        if(!StringUtils.isEmpty(newLoginModel)){
            loginModel = new Gson().fromJson(SharedPreferencesHelper.getString(context, KEY_LOGIN_MODEL, ""), LoginRequest.class);
        }else if(!StringUtils.isEmpty(oldLoginModel)){
            loginModel = new Gson().fromJson(SharedPreferencesHelper.getString(context, KEY_LOGIN_MODEL_OLD, ""), LoginRequest.class);
            // Values under the old key were stored as plain text, so they are encrypted here to
            // match what the getters expect; the result is not written back under the new key.
            loginModel.loginName = EncryptUtil.encryRC4String(loginModel.loginName);
            loginModel.password = EncryptUtil.encryRC4String(loginModel.password);
        }
        return loginModel;
    }

    //保存账号密码
    public static void saveLoginModel(Context context, LoginRequest loginModel){
        SharedPreferencesHelper.putString(context, KEY_LOGIN_MODEL, new Gson().toJson(loginModel));
        // Saving credentials also marks the user as not logged out.
        SharedPreferencesHelper.putBoolean(context, "logout", false); //退出状态置为false
    }

    //清除用户名
    public static void clearUserName(Context context){
        LoginRequest loginModel = getLoginModelFromSp(context);
        if(loginModel != null){
            loginModel.loginName = "";
            saveLoginModel(context, loginModel);
        }
    }

    //清除密码
    public static void clearPassword(Context context){
        LoginRequest loginModel = getLoginModelFromSp(context);
        if(loginModel != null){
            loginModel.password = "";
            saveLoginModel(context, loginModel);
        }
    }
}
