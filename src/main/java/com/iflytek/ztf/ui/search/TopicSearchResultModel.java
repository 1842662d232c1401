/*
 * Wraps the paper module's network calls for topic search results and for collecting topics, and
 * turns raw responses into TopicSearchResultModelListener callbacks. Topic list responses are
 * parsed from JSON and tagged with source 4. A collect request flips the topic's good flag only
 * after the server confirms it.
 */
package com.iflytek.ztf.ui.search;

import android.text.TextUtils;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.module.AppModule;

import java.util.List;

import org.json.JSONObject;

public class TopicSearchResultModel implements TopicSearchResultContract.ITopicSearchResultModel {
    /**
     * Receives every result. getTopicList calls it without a null check, while collectTopic checks
     * for null first.
     */
    TopicSearchResultModelListener mOnMvpModelListener;

    public TopicSearchResultModel(TopicSearchResultModelListener onMvpModelListener) {
        mOnMvpModelListener = onMvpModelListener;
    }

    @Override
    public void getTopicList(String gradeCode, String subjectCode, String knowledgeCode, String keyword) {
        AppModule.getInstance().getPaperModule().getTopicList(gradeCode, subjectCode, knowledgeCode, keyword, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof String) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) result);
                        // The response is a JSON object whose "list" field holds the topics. Any
                        // parse exception is reported as code -1 with "数据异常".
                        List<Topic> topicList = Topic.getTopicListFormJson(jsonObject.optString("list"));
                        for (Topic topic : topicList) {
                            // Tags each topic with source 4, the same value the result presenter
                            // passes to the review presenter.
                            topic.setFrom(4);
                        }
                        mOnMvpModelListener.onReqTopicListSuccess(topicList);
                    } catch (Exception e) {
                        mOnMvpModelListener.onRequestDataFailure(-1, "数据异常");
                    }
                } else {
                    mOnMvpModelListener.onRequestDataFailure(-1, "数据异常");
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {
                mOnMvpModelListener.onRequestDataFailure(code, errMsg);
            }
        });
    }

    @Override
    public void collectTopic(final Topic topic) {
        // Requests the opposite of the current good flag. The flag is flipped only in onSuccess,
        // so the old value still drives the choice of message.
        AppModule.getInstance().getPaperModule().collectTopic(topic.getTopicId(), !topic.isGood(), new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                String successMsg = result != null && result instanceof String ? (String) result : null;
                if (TextUtils.isEmpty(successMsg)) {
                    // Before the flip, isGood false means the topic was just collected ("收藏成功");
                    // otherwise it was just uncollected.
                    successMsg = !topic.isGood() ? "收藏成功" : "取消收藏成功";
                }
                topic.setGood(!topic.isGood());
                if (mOnMvpModelListener != null) {
                    mOnMvpModelListener.onCollectSuccess(topic, successMsg);
                }
            }

            @Override
            public void onFailed(int code, String errMsg) {
                if (mOnMvpModelListener != null) {
                    String logMsg = errMsg;
                    if (code == -1) {
                        // Only code -1 is replaced by a local message. isGood was not changed, so
                        // it still shows which action failed.
                        logMsg = !topic.isGood() ? "收藏失败" : "取消收藏失败";
                    }
                    mOnMvpModelListener.onCollectFail(logMsg);
                }
            }
        });
    }

    public interface TopicSearchResultModelListener {
        void onReqTopicListSuccess(List<Topic> topicList);

        void onRequestDataFailure(int code, String errMsg);

        void onCollectSuccess(Topic topic, String successMsg);

        void onCollectFail(String errorMsg);
    }
}
