/*
 * Requests refreshed details for one lesson. It sends the lesson id with the logged-in user's id
 * to the refresh URL and shows no loading indicator.
 */
package com.iflytek.zkk.helper;

import android.app.Activity;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.zkk.network.ApiUrls;
import com.iflytek.zkk.network.BaseHttp;

/**
 * 刷新课程信息的请求
 */
public class LessionRefreshHttp extends BaseHttp {
    public LessionRefreshHttp(Activity context) {
        super(context);
        setShowLoading(false);
        setContext(true, context);
        setTag(getUrl());
    }

    public void requestRefresh(String newLessionId) {
        RequestParams params = new RequestParams();
        // 取出当前登录用户的id
        String userId = GlobalVariables.getLoginResult().getUser().getId();
        params.put("lessionId", newLessionId);
        params.put("userId", userId);
        requestWithMethod(params, (byte) 0);
    }


    @Override
    protected String getUrl() {
        return ApiUrls.lessionRefreshUrl;
    }
}
