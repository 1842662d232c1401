/*
 * Builds request parameters for the lesson and course endpoints and sends them with the GET and
 * POST helpers inherited from BaseNetworkOperation. Each method reads the current user id from
 * GlobalVariables' login result at call time and sends it as teacherId, or as userId in the
 * progress report. Replies go to the CommonHandler the caller passes in. BaseHttp also calls this
 * class's getRequest and postRequest directly with its own handler.
 */
package com.iflytek.zkk.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

public class ZkkNetworkManager extends BaseNetworkOperation implements ActivityStackType {
    private static final String logTag = "ZKKNetworkManager";

    @Override
    public byte getStackType() {
        return KIND_1;
    }

    /**
     * 上报课程回看进度
     */
    public void reportReviewProgress(String lessionId, int progress) {
        // The user id, progress and lesson id are packed into one JSON object and sent as a single
        // "data" form field. No handler is passed, so the caller never receives the reply.
        JSONObject object = new JSONObject();
        object.put("userId", GlobalVariables.getLoginResult().getUser().getId());
        object.put("progress", progress);
        object.put("lessionId", lessionId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("data", object.toJSONString());
        postRequest(ApiUrls.reviewProgressUrl, requestParams, null);
    }

    public void getCurrentLiveCount(Context context, BaseResponseHandler.CommonHandler commonHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("teacherId", GlobalVariables.getLoginResult().getUser().getId());
        getRequest(context, ApiUrls.currentLiveCountUrl, requestParams, commonHandler);
    }

    public void getCourseList(Context context, int courseStatus, int pageIndex, int pageSize, BaseResponseHandler.CommonHandler commonHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("teacherId", GlobalVariables.getLoginResult().getUser().getId());
        // The courseStatus argument is sent under the name "type".
        requestParams.put("type", courseStatus);
        requestParams.put("pageIndex", pageIndex);
        requestParams.put("pageSize", pageSize);
        getRequest(context, ApiUrls.courseListUrl, requestParams, commonHandler);
    }

    public void getMyCurrentCourse(Context context, int pageIndex, int pageSize, BaseResponseHandler.CommonHandler commonHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("teacherId", GlobalVariables.getLoginResult().getUser().getId());
        // The same paging parameters as getCourseList, without the type filter.
        requestParams.put("pageIndex", pageIndex);
        requestParams.put("pageSize", pageSize);
        getRequest(context, ApiUrls.myCurrentCourseUrl, requestParams, commonHandler);
    }

    public void getCourseDetail(Context context, String courseId, BaseResponseHandler.CommonHandler commonHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("teacherId", GlobalVariables.getLoginResult().getUser().getId());
        requestParams.put("courseId", courseId);
        getRequest(context, ApiUrls.courseDetailUrl, requestParams, commonHandler);
    }
}
