/*
 * Sends login form requests through one shared Volley queue and turns the JSON reply into a
 * LoginBean for the caller's listener. requestLogin attaches a LoginResponseListener and a
 * LoginErrorListener to a FormRequest aimed at LoginManager's SSO URL. The success path then comes
 * back into parseLoginResult.
 */
package com.iflytek.oauth.login2;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.iflytek.oauth.bean.LoginBean;
import com.iflytek.oauth.bean.UserBean;
import com.iflytek.oauth.request.FormRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequester {

    /**
     * Shared by every LoginRequester instance; it is created lazily and never reset.
     */
    private static RequestQueue sRequestQueue;

    /**
     * synchronized so that concurrent first calls create only one queue. The application context
     * is used so the queue does not hold on to a short-lived context such as an Activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    public void requestLogin(Context context, Map<String, String> map, LoginListener loginListener) {
        if (map != null) {
            FormRequest loginRequest = new FormRequest(LoginManager.getInstance().getSsoUrl(), map, new LoginResponseListener(this, loginListener), new LoginErrorListener(this, loginListener));
            // Allows a 10 s timeout and one retry. With a multiplier of 1.0, Volley doubles the
            // timeout, so the retry waits up to 20 s.
            loginRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            getRequestQueue(context).add(loginRequest);
        }
    }


    /**
     * onSuccess is called whenever the body is valid JSON, whatever the code field says, so
     * callers must check the code. Missing fields become empty strings through optString, and a
     * missing data object still yields an empty UserBean rather than null.
     */
    final void parseLoginResult(String response, LoginListener loginListener) {
        if (TextUtils.isEmpty(response)) {
            String msg = "后台返回结果为空";
            loginListener.onFailure(msg);
        } else {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                String errMsg = "Json解析异常";
                loginListener.onFailure(errMsg);
                return;
            }
            String code = jsonObject.optString("code");
            String message = jsonObject.optString("message");
            JSONObject dataObject = jsonObject.optJSONObject("data");
            UserBean userBean = new UserBean();
            if (dataObject != null) {
                userBean.setAt(dataObject.optString("at"));
                userBean.setLoginName(dataObject.optString("loginName"));
                userBean.setTgt(dataObject.optString("tgt"));
                userBean.setUserId(dataObject.optString("userId"));
                userBean.setLoginType(dataObject.optString("loginType"));
                userBean.setBindUserUrl(dataObject.optString("bindUserUrl"));
                userBean.setThirdUserName(dataObject.optString("thirdUserName"));
            }
            LoginBean loginBean = new LoginBean();
            loginBean.setCode(code);
            loginBean.setData(userBean);
            loginBean.setMessage(message);
            loginListener.onSuccess(loginBean);
        }
    }
}
