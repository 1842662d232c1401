/*
 * Builds form parameters for each marking-service call and hands them, with the matching
 * UrlConstants endpoint and the caller's handler, to the inherited postRequest. Results reach the
 * caller only through that handler's onSuccess or onFailed. ModuleManager creates one instance
 * lazily under key 1, the same value getStackType returns.
 */
package com.iflytek.mark.data;

import android.content.Context;

import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.mark.constants.UrlConstants;

public class NetworkManager extends BaseNetworkOperation implements ActivityStackType {
    private static final String TAG = "NetworkManager";

    @Override
    public byte getStackType() {
        // Matches the key ModuleManager uses to create, cache and fetch this instance.
        return 1;
    }

    /**
     * 检测提交阅卷任务
     */
    public void checkIfEmpty(Context context, String markingPaperId, String topicNumStr, String topicList, BaseResponseHandler.CommonHandler handler) {
        // Each call builds a fresh RequestParams, so no parameters carry over between requests.
        RequestParams params = new RequestParams();
        params.add("markingPaperId", markingPaperId);
        params.add("topicNumStr", topicNumStr);
        params.add("topicList", topicList);
        // All three values travel as form fields; topicNumStr and topicList are sent as given,
        // with no parsing here.
        postRequest(context, UrlConstants.CHECK_IF_EMPTY_URL, params, handler);
    }

    /**
     * 归档任务
     */
    public void archiveTask(Context context, String markingPaperId, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("markingPaperId", markingPaperId);
        postRequest(context, UrlConstants.ARCHIVE_TASK_URL, params, handler);
    }

    /**
     * 查询老师任务的阅卷进度和实得平均分
     */
    public void getProgressAndAvgScore(Context context, String markingPaperId, String topicNumStr, String avgSort, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("markingPaperId", markingPaperId);
        params.add("topicNumStr", topicNumStr);
        // avgSort is passed through as a string; this method gives it no meaning of its own.
        params.add("avgSort", avgSort);
        postRequest(context, UrlConstants.PROGRESS_AND_AVG_SCORE_URL, params, handler);
    }

    /**
     * 获取老师评分平均分曲线与当前已有的分数曲线的对比信息
     */
    public void getAvgCurveData(Context context, String markingPaperId,
                                String topicNum, String subTopicNum, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("markingPaperId", markingPaperId);
        params.add("topicNum", topicNum);
        params.add("subTopicNum", subTopicNum);
        postRequest(context, UrlConstants.AVG_CURVE_DATA_URL, params, handler);
    }

    /**
     * 查询虚拟老师
     */
    public void getVirtualTeacherInfo(BaseResponseHandler.CommonHandler handler) {
        // Unlike the paper-scoped calls above, this query takes no input, so both the Context and
        // the parameter set are passed as null.
        postRequest(null, UrlConstants.VIRTUAL_TEACHER_INFO_URL, null, handler);
    }

    /**
     * 绑定虚拟老师
     */
    public void bindVirtualTeacherInfo(String userName, String schoolId, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("userName", userName);
        params.add("schoolId", schoolId);
        // Like getVirtualTeacherInfo, posts with a null Context, so callers need only the user
        // name and school id.
        postRequest(null, UrlConstants.BIND_VIRTUAL_TEACHER_INFO_URL, params, handler);
    }
}
