/*
 * Drives the account-appeal screen by calling the user manager from ComponentFactory or the
 * PersonalModeImpl model, and every callback dismisses the progress dialog before it reports to
 * the view. getIdentifyingCode fetches a verification code, getMobileUserInfo checks that code and
 * returns the account found for the number, and appealMobile submits the appeal. Error bodies
 * arrive in onErrorResponse as JSON in the VolleyError message, and each code is turned into its
 * own view call. When an appeal error says the number already belongs to an account, updateMobile
 * writes the number into the global login result and notifies PCenterFragment.
 */
package com.iflytek.elpmobile.marktool.ui.personal.impl;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.personal.PCenterFragment;
import com.iflytek.elpmobile.marktool.ui.personal.inface.IAccountAppealContracts;
import com.iflytek.elpmobile.marktool.ui.personal.inface.IPersonalMode;

public class AccountAppealPresenterImpl implements IAccountAppealContracts.AccountAppealPresenter {
    IAccountAppealContracts.AccountAppealView view;
    private PersonalModeImpl model;
    /**
     * The same object as view, cast to Activity; it is used only as the Toast context for error
     * code 1002 in appealMobile.
     */
    Activity activity;


    /**
     * The view passed in must be an Activity, or the cast below throws ClassCastException;
     * setPresenter runs last, so the view receives a fully built presenter.
     */
    public AccountAppealPresenterImpl(IAccountAppealContracts.AccountAppealView view) {
        this.view = view;
        model = new PersonalModeImpl();
        this.activity = (Activity) view;
        this.view.setPresenter(this);
    }

    @Override
    public void getMobileUserInfo(String code, String mobile) {
        view.showDialog("");
        ComponentFactory.getInstance().getUserManager().getUserInfo(mobile, code, new BaseResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(Object response) {
                view.dismissDialog();
                // The usercode comes from the nested "$ext" object, while "data" is read from the
                // top level of the same response.
                JSONObject jsonObject = JSONObject.parseObject(String.valueOf(response));

                JSONObject jsonObject1 = jsonObject.getJSONObject("$ext");
                String usercode = jsonObject1.getString("usercode");
                // On success the view shows usercode as the account, true as isRet, and "data"
                // wrapped in a StringBuilder as its role.
                view.getMobileUserInfoSuccess(usercode, "", true, new StringBuilder().append(jsonObject.getString("data")), usercode);
            }

            @Override
            public void onFailed(int code, String msg) {
                view.dismissDialog();
                // Codes 1003 and 1004 still go to getMobileUserInfoSuccess, with isRet false, an
                // empty builder and the server message as the account. Any other code goes to
                // getMobileUserInfoFailed.
                switch (code) {
                    case 1003:
                        view.getMobileUserInfoSuccess(msg, "", false, new StringBuilder(), msg);
                        break;
                    case 1004:
                        view.getMobileUserInfoSuccess(msg, "", false, new StringBuilder(), msg);
                        break;
                    default:
                        view.getMobileUserInfoFailed(code, msg);
                        break;
                }
            }

            // The error message is parsed as a JSON body with "code" and "msg". If parsing or
            // reading fails for any reason, the catch reports code -1 with a fixed retry message
            // instead.
            public void onErrorResponse(VolleyError error) {
                view.dismissDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(error.getMessage());
                    view.getMobileUserInfoFailed(jsonObject.getIntValue("code"), jsonObject.getString("msg"));
                } catch (Exception e) {
                    view.getMobileUserInfoFailed(-1, "申请过程出现异常,请稍后重试");
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void getIdentifyingCode(String mobile) {
        view.showDialog("正在获取验证码...");
        // Passing true for isLogin makes the model use the getCode request even when a login token
        // exists.
        model.getIdentifyingCode(mobile, true, new IPersonalMode.GetIdentifyingCodeCallBack() {
            @Override
            public void onSuccess(Object code) {
                view.dismissDialog();
                view.getIdentifyingCodeSuccess(code);
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                view.dismissDialog();
                view.getIdentifyingCodeFailed(errorCode, msg);
            }
        });
    }

    /**
     * mobile, username and sex are final because the error handler below uses them to build
     * messages and to call updateMobile.
     */
    @Override
    public void appealMobile(final String mobile, String code, final String username, final boolean sex) {
        view.showDialog("");

        ComponentFactory.getInstance().getUserManager().appealMobile(mobile, code, username, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object response) {
                view.dismissDialog();
                JSONObject jsonObject = JSONObject.parseObject(String.valueOf(response));
                // Success needs a non-null "data" whose string form is not empty; otherwise it is
                // reported as a failure with code 0. For example, {"data":""} ends in
                // appealMobileFailed(0, ...).
                Object data = jsonObject.get("data");
                if(data!= null && !TextUtils.isEmpty(data.toString())){
                    view.appealMobileSuccess(data);
                }else {
                    view.appealMobileFailed(0, "申诉失败，请重试");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                view.dismissDialog();
                view.appealMobileFailed(code, msg);
            }

            public void onErrorResponse(VolleyError error) {
                view.dismissDialog();
                JSONObject jsonObject = null;

                try {
                    // The message is parsed as JSON, and its "callArg" field is parsed again as a
                    // second JSON object; an exception in either step, or a null callArg later
                    // read in the 1001 branch, lands in the catch with code -1.
                    jsonObject = JSONObject.parseObject(error.getMessage());
                    String callArg = jsonObject.getString("callArg");
                    JSONObject jsonCallArg = JSONObject.parseObject(callArg);

                    // Code 1001 is handled here only when sex is true; with sex false, a 1001
                    // falls through to the last branch and is reported with an empty message.
                    // bindstatus 1 or 2 also stores the number through updateMobile before the
                    // view is told.
                    if (jsonObject.getIntValue("code") == 1001 && sex) {
                        int bindstatus = jsonCallArg.getIntValue("bindstatus");
                        String title = "";
                        if (bindstatus == 1) {
                            title = "亲爱的" + username + ",您尚未请完成身份审核";
                            updateMobile(mobile);
                        } else if (bindstatus == 2) {

                            title = "亲爱的" + username + ",您的账号已注册";
                            updateMobile(mobile);
                        } else {
                            title = "亲爱的" + username + ",您申诉失败,请稍后重试";
                        }
                        view.appealMobileFailed(jsonObject.getIntValue("code"), title);
                    } else if (jsonObject.getIntValue("code") == 1002) {
                        // For 1002, the message greets callArg's username and is only shown as a
                        // toast; the view receives no appealMobile callback in this case.
                        String title = "亲爱的" + jsonCallArg.getString("username") + ",请绑定其它手机号再修改当前手机号";
                        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
                    } else if (jsonObject.getIntValue("code") == 1004) {
                        view.appealMobileFailed(jsonObject.getIntValue("code"), "验证码已过期");
                    } else if (jsonObject.getIntValue("code") == 1005) {
                        view.appealMobileFailed(jsonObject.getIntValue("code"), "验证码有误");
                    } else {
                        view.appealMobileFailed(jsonObject.getIntValue("code"), "");
                    }

                } catch (Exception e) {
                    view.appealMobileFailed(-1, "申请过程出现异常,请稍后重试");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing unless the login result, its user and that user's info all exist. Otherwise it
     * overwrites the stored mobile and sends a pooled Message with what 0 to PCenterFragment
     * through AppEngine2.
     */
    final void updateMobile(String mobile) {
        if (GlobalVariables.getLoginResult() == null || GlobalVariables.getLoginResult().getUser() == null
                || GlobalVariables.getLoginResult().getUser().getUserInfo() == null) {
            return;
        }

        //更新手机号码
        GlobalVariables.getLoginResult().getUser().getUserInfo().setMobile(mobile);

        //更新个人信息界面
        Message msg = Message.obtain();
        msg.what = 0;
        AppEngine2.getInstance().dispatchMessageToClass(PCenterFragment.class, msg);
    }
}
