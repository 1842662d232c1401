/*
 * Sends GET requests to the teaching backend. Each method reads the logged-in user's token through
 * GlobalVariables, adds it and its own arguments to RequestParams, and passes the URL and the
 * caller's handler to getRequest. A login result must exist before any call, because the token is
 * read through it with no null checks. OnlineTeachManager creates this class and caches it under
 * type 1.
 */
package com.iflytek.onlineteach.network;

import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.onlineteach.constant.ApiUrls;

public class OnlineTeachNetworkManager extends BaseNetworkOperation implements ActivityStackType {

    private static final String TAG = "OnlineTeachNetworkManager";

    @Override
    public byte getStackType() {
        return KIND_1;
    }

    /**
     * 班级典型错题档案
     *
     * @param pageIndex 页码
     * @param handler
     */
    public void loadTypicalPaperArchives(int pageIndex, BaseResponseHandler.CommonHandler handler) {
        String token = GlobalVariables.getLoginResult().getUser().getToken();
        RequestParams params = new RequestParams();
        params.add("token", token);
        // The page index is sent as its decimal text; for example, 3 becomes "3".
        params.add("pageIndex", pageIndex + "");

        getRequest(ApiUrls.URL_TYPICAL_PAPER_ARCHIVES, params, handler);
    }

    /**
     * 提示资源
     *
     * @param sourceTopicId 错题id
     * @param classId       班级id
     * @param topicSetId    练习册id
     * @param from          来源标记，可为 dajing 或空串
     */
    public void loadResourceTopic(String sourceTopicId, String classId, String topicSetId, String from, BaseResponseHandler.CommonHandler handler) {
        String token = GlobalVariables.getLoginResult().getUser().getToken();
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("sourceTopicId", sourceTopicId);
        params.add("classId", classId);
        params.add("topicSetId", topicSetId);
        // from is added exactly as given; sendEvent passes either an empty string or "dajing".
        params.add("from", from);

        getRequest(ApiUrls.URL_GET_RESOURCE_TOPIC, params, handler);
    }

    /**
     * 删除提示
     */
    public void deleteResourceTopic(String delTopicId, String sourceTopicId, String classId, String topicSetId,
                                    String comment, String from, BaseResponseHandler.CommonHandler handler) {
        String token = GlobalVariables.getLoginResult().getUser().getToken();
        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("delTopicId", delTopicId);
        params.add("sourceTopicId", sourceTopicId);
        params.add("classId", classId);
        params.add("topicSetId", topicSetId);
        // Sends the same source, class, set and from values as loadResourceTopic, plus the id of
        // the topic to delete and a comment.
        params.add("comment", comment);
        params.add("from", from);

        getRequest(ApiUrls.URL_DEL_RESOURCE_TOPIC, params, handler);
    }

}
