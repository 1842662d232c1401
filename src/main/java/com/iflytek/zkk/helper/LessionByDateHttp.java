/*
 * Requests one page of the logged-in teacher's lessons for a given date. It sends the teacher id,
 * date, page index and page size to the lesson list URL and shows a loading indicator.
 */
package com.iflytek.zkk.helper;

import android.app.Activity;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.zkk.network.ApiUrls;
import com.iflytek.zkk.network.BaseHttp;

/**
 * 获取选中的日期内的课程列表
 */
public class LessionByDateHttp extends BaseHttp {
    public LessionByDateHttp(Activity context) {
        super(context);
        setShowLoading(true);
        setContext(true, context);
        setTag(getUrl());
    }

    public void requestLessons(long date, int pageIndex, int PageSize) {
        RequestParams params = new RequestParams();
        // 从容器中取出用户信息
        String teacherId = GlobalVariables.getLoginResult().getUser().getId();
        params.put("teacherId", teacherId);
        params.put("date", date);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PageSize);
        requestWithMethod(params, (byte) 0);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.lessionListUrl;
    }
}
