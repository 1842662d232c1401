/*
 * Builds the requests of the review client and hands them to the framework's getRequest and
 * postRequest, which deliver each reply to the caller's handler. Each method only assembles
 * RequestParams and picks one URL under BASE_URL. No state is kept between calls, so the methods
 * can be called in any order. Reads use GET, while commit, call-back and collect use POST; parsing
 * the result into model classes is left to the handlers.
 */
package com.iflytek.ztf.network;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.ztf.model.TopicCheckedDetailListBean;
import com.iflytek.ztf.model.reqparams.SaveReviewInfoParamDto;

/**
 * Server calls of the topic review. Every reply reaches the handler as the "result" text of the
 * server's envelope (see BaseResponseHandler).
 */
public class ReviewNetworkManager extends BaseNetworkOperation implements ActivityStackType {
    /**
     * Every endpoint appends a path to this base, so changing the host or the service prefix here
     * moves every call at once.
     */
    private static final String BASE_URL = "http://review.service.example/tfbreviewtopicservice/";
    private static final String URL_CONFIG = BASE_URL + "home/config";
    private static final String URL_CHECK_PERMISSION = BASE_URL + "home/checkReviewPermission";
    private static final String URL_PAPER_LIST = BASE_URL + "home/getPaperList";
    private static final String URL_TOPIC_BAG = BASE_URL + "review/getTopicBag";
    private static final String URL_COMMIT = BASE_URL + "review/commit";
    private static final String URL_CALL_BACK = BASE_URL + "review/callBack";
    private static final String URL_COLLECT = BASE_URL + "review/collectTopic";
    private static final String URL_CORRECT_ERROR_INFO = BASE_URL + "review/getCorrectErrorInfo";
    private static final String URL_KNOWLEDGE = BASE_URL + "search/getKnowledgePoint";
    private static final String URL_TOPIC_LIST = BASE_URL + "search/getTopicList";
    private static final String URL_TOPIC_DETAIL = BASE_URL + "detail/getReviewedDetail";
    private static final String URL_WORKLOAD = BASE_URL + "workload/getWorkload";

    @Override
    public byte getStackType() {
        return KIND_1;
    }

    /**
     * Succeeds when the user may review; 1001/1002 when not.
     */
    public void checkReviewPermission(BaseResponseHandler.CommonHandler handler) {
        // An empty RequestParams is passed rather than null, here and in the other calls that have
        // no parameters.
        getRequest(URL_CHECK_PERMISSION, new RequestParams(), handler);
    }

    /**
     * Result: [{"otherInfo": "{\"infoDict\": {\"explainUrl\": .., \"guidleUrl\": .., \"standardUrl\": ..}}"}].
     */
    public void requestH5Urls(BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // group and tag select which config entry comes back; the URLs sit inside otherInfo as a
        // nested JSON string, so a handler must parse the reply twice to reach them.
        params.add("group", "POCKET");
        params.add("tag", "ZTF_H5_URLS");
        getRequest(URL_CONFIG, params, handler);
    }

    /**
     * Result: {"totalCount": n, "list": [PaperTask...]}.
     */
    public void requestPaperList(Context context, int pageIndex, int pageSize, boolean reviewed, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // put is used for the int page values; reviewed goes through String.valueOf and is sent as
        // the text true or false. This is the only call that also passes a Context to getRequest.
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("reviewed", String.valueOf(reviewed));
        getRequest(context, URL_PAPER_LIST, params, handler);
    }

    /**
     * Result: the next TopicBag of the paper.
     */
    public void requestTopicBag(String paperId, String subjectCode, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // The reply can be parsed with TopicBag.getTopicBagFormJson, which fills in empty topic
        // lists but returns null when the JSON is bad.
        params.add("paperId", paperId);
        params.add("subjectCode", subjectCode);
        getRequest(URL_TOPIC_BAG, params, handler);
    }

    /**
     * Sends the review (the dto's exposed fields as JSON in "data").
     */
    public void commit(SaveReviewInfoParamDto dto, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // excludeFieldsWithoutExposeAnnotation drops every field of the dto, and of any object
        // nested in it, that lacks @Expose; a new field must carry the annotation to reach the
        // server.
        params.put("data", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(dto));
        postRequest(URL_COMMIT, params, handler);
    }

    /**
     * Rolls the topic bag back to the back office with the reasons.
     */
    public void callBackTopicBack(String taskId, String taskCateId, String returnReason, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("taskId", taskId);
        params.add("taskCateId", taskCateId);
        // returnReason is sent as a single string, so the caller must join several reasons into
        // one text first.
        params.add("returnReason", returnReason);
        postRequest(URL_CALL_BACK, params, handler);
    }

    /**
     * Marks (good true) or unmarks a topic as good.
     */
    public void collectTopic(String topicId, boolean good, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("topicId", topicId);
        // good is sent as 1 or 0 rather than true or false; for example, collectTopic(id, true, h)
        // sends isGood=1.
        params.put("isGood", good ? 1 : 0);
        postRequest(URL_COLLECT, params, handler);
    }

    /**
     * Result: [CorrectErrorDtoBean...].
     */
    public void requestCorrectErrorInfo(BaseResponseHandler.CommonHandler handler) {
        getRequest(URL_CORRECT_ERROR_INFO, new RequestParams(), handler);
    }

    /**
     * Result: the knowledge tree, [{"code", "name", "level", "parentCode", "children": [...]}...].
     */
    public void requestKnowledgePoint(String subjectCode, String gradeCode, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        params.add("subjectCode", subjectCode);
        params.add("gradeCode", gradeCode);
        getRequest(URL_KNOWLEDGE, params, handler);
    }

    /**
     * Result: {"list": [Topic...]}.
     */
    public void getTopicList(String subjectCode, String gradeCode, String sectionCode, String knowledgeCode, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // Each of the four filters is added as passed, whatever its value, so narrowing the search
        // is up to the caller.
        params.add("subjectCode", subjectCode);
        params.add("gradeCode", gradeCode);
        params.add("sectionCode", sectionCode);
        params.add("knowledgeCode", knowledgeCode);
        getRequest(URL_TOPIC_LIST, params, handler);
    }

    /**
     * Result: {"totalCount": n, "list": [TopicCheckedDetailListBean...]}.
     */
    public void requestTopicDetail(TopicCheckedDetailListBean.ReqDetailBean bean, BaseResponseHandler.CommonHandler handler) {
        RequestParams params = new RequestParams();
        // The token is sent explicitly here, unlike in the other calls.
        params.add("token", bean.getToken());
        params.add("paperId", bean.getPaperId());
        params.add("subjectCode", bean.getSubjectCode());
        params.add("curPage", bean.getCurPage());
        params.add("pageSize", bean.getPageSize());
        getRequest(URL_TOPIC_DETAIL, params, handler);
    }

    /**
     * Result: a WorkloadDtoBean.
     */
    public void requestWorkload(BaseResponseHandler.CommonHandler handler) {
        // Takes no parameters; the reply is a single object, not a list.
        getRequest(URL_WORKLOAD, new RequestParams(), handler);
    }
}
