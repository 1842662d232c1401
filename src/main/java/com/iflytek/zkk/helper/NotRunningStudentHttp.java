/*
 * Fetches the students who are not yet online for a course and a live room, sending both ids to
 * the not-running-student URL without a loading indicator.
 */
package com.iflytek.zkk.helper;

import android.app.Activity;

import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.zkk.network.ApiUrls;
import com.iflytek.zkk.network.BaseHttp;

/**
 通过课程id和直播id，获取未上线学生信息接口
 请求参数说明
 courseId            课程id
 roomInfoId          直播id
 */
public class NotRunningStudentHttp extends BaseHttp {
    public NotRunningStudentHttp(Activity context) {
        super(context);
        setShowLoading(false);
        setContext(false, context);
        setTag(getUrl());
    }

    public void requestStudents(String courseId,String roomInfoId) {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        params.put("roomInfoId", roomInfoId);
        requestWithMethod(params, (byte) 0);
    }

    @Override
    protected String getUrl() {
        return ApiUrls.notRunningStudentInfoUrl;
    }
}
