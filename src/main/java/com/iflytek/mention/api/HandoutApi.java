/*
 * Builds request parameters for the handout service endpoints in HandoutUrls and sends each
 * request as a POST through the inherited postRequest. The result goes to the caller's handler.
 * MentionManager creates one instance and caches it under service id 1.
 */
package com.iflytek.mention.api;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.mention.constant.HandoutUrls;

import java.util.List;

public class HandoutApi extends BaseNetworkOperation implements ActivityStackType {

    @Override
    public byte getStackType() {
        return KIND_1;
    }

    /**
     * 获取讲义订单列表
     */
    public void getOrderList(Context context, int currentPage, String gradeCode, String subjectCode, BaseResponseHandler.CommonHandler responseHandler) {
        RequestParams params = new RequestParams();
        // Parameter values are sent as given, and the page number is passed as an int.
        params.put("subjectCode", subjectCode);         //学科编码
        params.put("gradeCode", gradeCode);             //年级编码
        params.put("currentPage", currentPage);             //当前页
        postRequest(context, HandoutUrls.GET_ORDER_LIST_URL, params, responseHandler);
    }

    /**
     *
     *  讲义创建
     */
    public void createHandOut(Context context, String orderId, Integer teacherOrderId, BaseResponseHandler.CommonHandler responseHandler){
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);         //订单id
        params.put("teacherOrderId", teacherOrderId);             //教师订单id
        postRequest(context, HandoutUrls.CREATE_HANDOUT_URL, params, responseHandler);
    }

    /**
     *  查询导出任务状态
     */
    public void queryExportTaskStatus(Context context, List<Integer> teacherOrderIdList, BaseResponseHandler.CommonHandler responseHandler){
        // For a null or empty list nothing is sent and the handler is never called, so a caller
        // waiting on it gets no answer.
        if (teacherOrderIdList != null && teacherOrderIdList.size() > 0) {
            Gson gson = new Gson();
            RequestParams params = new RequestParams();
            // The whole list goes in one parameter as a JSON array string, so [12, 34] is sent as
            // "[12,34]".
            params.put("teacherOrderIdList", gson.toJson(teacherOrderIdList));
            postRequest(context, HandoutUrls.QUERY_EXPORT_STATUS_URL, params, responseHandler);
        }
    }

    /**
     * 获取年级学科信息
     */
    public void getGradeSubjectInfo(Context context, BaseResponseHandler.CommonHandler responseHandler){
        // This endpoint takes no parameters, so null is passed.
        postRequest(context, HandoutUrls.GET_GRADE_SUBJECT_INFO_URL, null, responseHandler);
    }
}
