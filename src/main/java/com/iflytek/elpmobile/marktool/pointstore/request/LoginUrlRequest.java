/*
 * Requests the points store login URL with the user's token and keeps the string result for
 * getLoginUrl. A loading dialog titled from a string resource is shown while it runs.
 */
package com.iflytek.elpmobile.marktool.pointstore.request;

import android.app.Activity;

import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.httphelper.bean.ResultStringInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.elpmobile.marktool.R;

/**
 * 登录url地址请求
 */

public class LoginUrlRequest extends HttpHelperEx{

    private String loginUrl = null;

    public LoginUrlRequest(Activity activity)
    {
        super(activity);
        // The reply is handled as a plain string, which reaches setRequestResult as a
        // ResultStringInfo.
        this.setStringResult(true);
        this.setLoadingTitle(activity.getString(R.string.points_store_load_sign_url));
    }

    @Override
    protected boolean isJSONArray() {
        return false;
    }

    @Override
    protected String getRequestUrl() {
       return "https://app.exam-platform.example/appteacher/mall/getLoginUrl";
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams requestParams = new RequestParams();
        // Without a token, the request is sent with no parameters.
        if (GlobalVariables.isTokenNotEmpty()) {
            requestParams.put("token", GlobalVariables.getToken());
        }
        return requestParams;
    }

    public String getLoginUrl(){
        return this.loginUrl;
    }

    @Override
    protected void setRequestResult(ResultStringInfo entity) {
        // loginUrl stays null until a successful result arrives, so getLoginUrl returns null
        // before then.
        loginUrl = entity.getResult();
    }
}
