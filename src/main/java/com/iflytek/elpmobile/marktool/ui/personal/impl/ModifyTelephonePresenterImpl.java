/*
 * Drives the bind-phone and change-phone screens. checkMoble asks whether a number is free, and
 * bind and modify submit a number with its code only after InputValidator accepts both.
 * getIdentifyingCode and validationPsw go through PersonalModeImpl. The shared handler field
 * serves both bind requests and turns server errors into isBinded calls, while modify uses its own
 * handler that finishes the Activity on success.
 */
package com.iflytek.elpmobile.marktool.ui.personal.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.InputValidator;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.personal.inface.IModifyTelephoneContracts;
import com.iflytek.elpmobile.marktool.ui.personal.inface.IPersonalMode;

public class ModifyTelephonePresenterImpl implements IModifyTelephoneContracts.ModifyTelephonePresenter {
    IModifyTelephoneContracts.ModifyTelephoneView view;
    private final PersonalModeImpl model;
    /**
     * The view cast to Activity; it is passed to InputValidator and used for the code 1002 toast.
     */
    private Context context;

    /**
     * On success the raw response goes to bindSuccess. Every failure except code 1002 reaches
     * the view through isBinded.
     */
    private BaseResponseHandler.CommonHandler handler = new BaseResponseHandler.CommonHandler() {
        @Override
        public void onSuccess(Object responseData) {
            view.bindSuccess(responseData);
        }

        @Override
        public void onFailed(int code, String msg) {
            callBack(code, msg);
        }

        public void onErrorResponse(VolleyError volleyError) {
            try {
                // The error message holds a JSON body whose "callArg" field is itself a JSON
                // string. For code 1001, callArg's bindstatus picks the text: 1 and 2 each have
                // their own, and any other value gets the generic retry text, each greeting
                // callArg's username.
                JSONObject jsonObject = JSONObject.parseObject(volleyError.getMessage());
                String callArg = jsonObject.getString("callArg");
                JSONObject jsonCallArg = JSONObject.parseObject(callArg);

                String title = "";
                if (jsonObject.getIntValue("code") == 1001) {
                    int bindstatus = jsonCallArg.getIntValue("bindstatus");
                    if (bindstatus == 1) {
                        title = "亲爱的" + jsonCallArg.getString("username") + ",您尚未请完成身份审核";
                    } else if (bindstatus == 2) {
                        title = "亲爱的" + jsonCallArg.getString("username") + ",您的账号已注册";
                    } else {
                        title = "亲爱的" + jsonCallArg.getString("username") + ",您申诉失败,请稍后重试";
                    }
                    callBack(jsonObject.getIntValue("code"), title);
                } else if (jsonObject.getIntValue("code") == 1002) {
                    title = "亲爱的" + jsonCallArg.getString("username") + ",请绑定其它手机号再修改当前手机号";
                    // The toast uses the presenter's context and greets callArg's username.
                    Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
                } else if (jsonObject.getIntValue("code") == 1004) {
                    callBack(jsonObject.getIntValue("code"), "验证码已过期");
                } else if (jsonObject.getIntValue("code") == 1005) {
                    callBack(jsonObject.getIntValue("code"), "验证码有误");
                } else {
                    callBack(jsonObject.getIntValue("code"), "");
                }

            } catch (Exception e) {
                // Any parsing failure, such as a non-JSON message or a missing callArg on code
                // 1001, is reported as -1 with a fixed retry message.
                callBack(-1, "申请过程出现异常,请稍后重试");
                e.printStackTrace();
            }
        }

        public boolean needRedirect() {
            return true;
        }

        // Single exit for this handler's failures: every code ends in isBinded, and this presenter
        // never calls bindFailed.
        private void callBack(int code, String msg) {
            view.isBinded(code, msg);
        }
    };

    public ModifyTelephonePresenterImpl(IModifyTelephoneContracts.ModifyTelephoneView view) {
        this.view = view;
        model = new PersonalModeImpl();
        this.view.setPresenter(this);
        // Throws ClassCastException if the view is not an Activity.
        this.context = (Activity) view;
    }

    @Override
    public void bind(String mobile, String identifyingCode) {

        // When either check returns false, nothing is sent and no view callback follows.
        if (InputValidator.checkPhoneDigits(context, mobile) &&
                InputValidator.checkVerifyCode(context, identifyingCode)) {
            // With a login token, the token and code are sent and the mobile argument is not
            // passed; without one, the number and code go to bindMobilePhone. Both requests report
            // through the handler field.
            if (GlobalVariables.isTokenNotEmpty()) {
                ComponentFactory.getInstance().getUserManager().bindMobile(GlobalVariables.getLoginResult().getUser().getToken(), identifyingCode, handler);
            } else {
                ComponentFactory.getInstance().getUserManager().bindMobilePhone(mobile, identifyingCode, handler);
            }
        }
    }

    @Override
    public void modify(String mobile, String identifyingCode) {
        if (InputValidator.checkPhoneDigits(context, mobile) &&
                InputValidator.checkVerifyCode(context, identifyingCode)) {
            // The token is read directly from the login result, so modify needs a logged-in user
            // with a non-null user object.
            ComponentFactory.getInstance().getUserManager().modifyMobile(GlobalVariables.getLoginResult().getUser().getToken(), identifyingCode, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(Object result) {
                    // The view saves the new number; it is then finished as an Activity.
                    view.modifySuccess(result);
                    ((Activity) view).finish();
                }

                @Override
                public void onFailed(int errorCode, String description) {
                    // Code 1001 passes through with an empty message; every other code, whatever
                    // the server said, is reported as 5002 with a fixed message, and the
                    // description is dropped.
                    if (errorCode == 1001) {
                        view.isBinded(errorCode, "");
                    } else {
                        view.isBinded(5002, "该手机号已被其他用户绑定");
                    }
                }
            });
        }
    }

    @Override
    public void getIdentifyingCode(String telephone) {
        view.showDialog("正在获取验证码...");
        // Passing false for isLogin lets the model use sendSms with the token when one exists, and
        // getCode otherwise.
        model.getIdentifyingCode(telephone, false, new IPersonalMode.GetIdentifyingCodeCallBack() {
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

    @Override
    public void validationPsw(String psw) {
        // Null or empty input returns early, with no dialog and no callback.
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
    public void checkMoble(String mobile) {
        view.showDialog("正在获取验证码...");
        ComponentFactory.getInstance().getUserManager().checkMobile(mobile, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                view.dismissDialog();
                try {
                    // A success response is parsed for its own code field: 200 does nothing
                    // further, 5001 reports with an empty message, 5002 and 5003 report the same
                    // fixed message, and any other code gets no callback.
                    JSONObject data = JSONObject.parseObject(result.toString());
                    if (data.getIntValue("code") == 200) {

                    } else if (data.getIntValue("code") == 5001) {
                        view.isBinded(data.getIntValue("code"), "");
                    } else if (data.getIntValue("code") == 5002) {
                        view.isBinded(data.getIntValue("code"), "该手机号已存在");
                    } else if (data.getIntValue("code") == 5003) {
                        view.isBinded(data.getIntValue("code"), "该手机号已存在");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int errorCode, String description) {
                //未注册进行绑定,验证通过跳转绑定界面
                view.dismissDialog();
                try {
                    // The failure description is parsed as JSON. Code 1001 sends the raw
                    // description to isUnBind, 5003 forwards the body's "data" as the message, and
                    // any other code gets a fixed message.
                    JSONObject data = JSONObject.parseObject(description);

                    if (data.getIntValue("code") == 1001) {
                        view.isUnBind(description);
                    } else if (data.getIntValue("code") == 5003) {
                        view.isBinded(data.getIntValue("code"), data.getString("data"));
                    } else {
                        view.isBinded(data.getIntValue("code"), "该手机号已存在");
                    }
                } catch (Exception e) {
                    // A description that is not JSON is passed to the view as it is.
                    e.printStackTrace();
                    view.isBinded(errorCode, description);
                }
            }
        });
    }
}
