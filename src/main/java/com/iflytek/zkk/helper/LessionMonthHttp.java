/*
 * Requests which dates in a month have lessons for the logged-in teacher, sending the teacher id
 * and month to the date URL with a loading indicator.
 */
package com.iflytek.zkk.helper;

import android.app.Activity;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.zkk.network.ApiUrls;
import com.iflytek.zkk.network.BaseHttp;

/**
 * 获取一段日期内含有视频时间列表
 */
public class LessionMonthHttp extends BaseHttp {
    public LessionMonthHttp(Activity context) {
        super(context);
        setShowLoading(true);
        setContext(true, context);
        setTag(getUrl());
    }

    public void requestDates(long month) {
        RequestParams params = new RequestParams();
        // 从容器中取出用户信息
        String teacherId = GlobalVariables.getLoginResult().getUser().getId();
        params.put("teacherId", teacherId);
        params.put("month", month);
        requestWithMethod(params, (byte) 0);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.dateUrl;
    }
}
