/*
 * Sends the lesson coaching POST requests through the inherited postRequest. Each method takes a
 * fixed endpoint from LessonCoachUrls, builds form parameters in RequestParams, and hands the
 * response to the caller's CommonHandler. LessonCoachManager creates one instance on first use and
 * caches it under key 1.
 */
package com.iflytek.lessoncoach.api;

import android.content.Context;

import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.BaseResponseHandler.CommonHandler;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.lessoncoach.config.LessonCoachUrls;

/**
 * 课堂精讲Api
 * 
 * @Package com.iflytek.lessoncoach.api
 * 
 */
public class LessonCoachApi extends BaseNetworkOperation implements ActivityStackType {

    @Override
    public byte getStackType() {
        // Reports this object's kind as KIND_1 to code that groups ActivityStackType
        // implementations.
        return KIND_1;
    }

    /**
     * 获取年级班级科目信息
     */
    public void getGradeClassSubjectInfo(Context context, CommonHandler handler) {
        String url = LessonCoachUrls.GRADE_CLASS_SUBJECT_INFO_URL;
        // Passes null for the parameters, so this request carries no form fields.
        postRequest(context, url, null, handler);
    }

    /**
     * 获取用户和symbol进行关注
     */
    public void getUserAndSymbolInfo(Context context, String classId, String subjectCode, String gradeCode,
            CommonHandler handler) {
        String url = LessonCoachUrls.USER_AND_SYMBOL_INFO_URL;
        // Every value is added under a fixed key, and the key names must match what the endpoint
        // reads.
        RequestParams params = new RequestParams();
        params.add("classId", classId);
        params.add("subjectCode", subjectCode);
        params.add("gradeCode", gradeCode);
        postRequest(context, url, params, handler);
    }

    /**
     * 关注
     */
    public void addAttention(Context context, String stdId, String classId, String subjectCode, String gradeCode,
            int type, CommonHandler handler) {
        String url = LessonCoachUrls.ADD_ATTENTION_URL;
        RequestParams params = new RequestParams();
        params.add("classId", classId);
        params.add("subjectCode", subjectCode);
        params.add("stdId", stdId);
        // The int is turned into text by string concatenation, so type 2 is sent as "2".
        params.add("type", "" + type);
        params.add("gradeCode", gradeCode);
        postRequest(context, url, params, handler);
    }

}
