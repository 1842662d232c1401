/*
 * Sends the review screen's network calls through AppModule's paper module and forwards each
 * result to the single TopicReviewModelListener given at construction. Each method registers an
 * anonymous CommonHandler and returns at once. Only that handler's onSuccess or onFailed calls the
 * listener, so callers learn the outcome only through the listener. A topic bag is parsed from a
 * JSON string and passed through DataCacheHandler before it is reported.
 */
package com.iflytek.ztf.ui.review;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.model.TopicBag;
import com.iflytek.ztf.model.reqparams.SaveReviewInfoParamDto;
import com.iflytek.ztf.module.AppModule;
import com.iflytek.ztf.utils.DataCacheHandler;

public class TopicReviewModel implements TopicReviewContract.ITopicReviewModel {

    /**
     * This listener must not be null: every handler calls it with no null check.
     */
    TopicReviewModelListener mOnMvpModelListener;

    public interface TopicReviewModelListener {
        void onRequestDataFailure(int code, String hint);

        void onReqTopicBagSuccess(TopicBag topicBag);

        void onReqTopicBagFail(int code, String errorInfo);

        void onCommitFail(int code, String hitn);

        void onCallBackSuccess();

        void onCommitSuccess(boolean success, String hitn);

        void onCollectSuccess(Topic collectStatus, int position, String hint);

        void onCollectFail(String hint);
    }

    public TopicReviewModel(TopicReviewModelListener onMvpModelListener) {
        mOnMvpModelListener = onMvpModelListener;
    }

    @Override
    public void requestTopicBag(@NonNull String paperId, @NonNull String topicNum) {
        AppModule.getInstance().getPaperModule().requestTopicBag(paperId, topicNum, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                // Only a String payload is parsed. Any other payload, including null, is reported
                // as a failure with code -1 and a generic message.
                if (data instanceof String) {
                    final TopicBag bag = TopicBag.getTopicBagFormJson((String) data);
                    // Success is reported only after assembleTopicBag finishes, and it passes the
                    // same bag object that was given to it. If assembly fails, the listener gets
                    // code -1.
                    DataCacheHandler.getInstance().assembleTopicBag(bag, new DataCacheHandler.OnDataHandleListener() {
                        @Override
                        public void onFinish() {
                            mOnMvpModelListener.onReqTopicBagSuccess(bag);
                        }

                        @Override
                        public void onFail() {
                            mOnMvpModelListener.onReqTopicBagFail(-1, "数据解析异常,请尝试刷新");
                        }
                    });
                } else {
                    mOnMvpModelListener.onReqTopicBagFail(-1, "数据异常");
                }
            }

            @Override
            public void onFailed(int code, String hint) {
                mOnMvpModelListener.onReqTopicBagFail(code, hint);

            }
        });
    }

    @Override
    public void commit(SaveReviewInfoParamDto dto) {
        AppModule.getInstance().getPaperModule().commit(dto, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                // A non-String payload leaves hint null, and success is still reported.
                String hint = null;
                if (data instanceof String) {
                    hint = (String) data;
                }
                mOnMvpModelListener.onCommitSuccess(true, hint);
            }

            @Override
            public void onFailed(int code, String hint) {
                mOnMvpModelListener.onCommitFail(code, hint);
            }
        });
    }

    @Override
    public void notPushCommit(SaveReviewInfoParamDto dto) {
        AppModule.getInstance().getPaperModule().commit(dto, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                String hint = null;
                if (data instanceof String) {
                    hint = (String) data;
                }
                // This matches commit except that the first onCommitSuccess argument is false,
                // which is the only way the listener can tell the two submissions apart.
                mOnMvpModelListener.onCommitSuccess(false, hint);

            }

            @Override
            public void onFailed(int code, String hint) {
                mOnMvpModelListener.onCommitFail(code, hint);
            }
        });
    }

    @Override
    public void callBackTopicBack(String taskId, String taskCateId, String returnReason) {
        AppModule.getInstance().getPaperModule().callBackTopicBack(taskId, taskCateId, returnReason, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                mOnMvpModelListener.onCallBackSuccess();
            }

            @Override
            public void onFailed(int code, String hint) {
                // A call-back failure goes to the general onRequestDataFailure, not to the commit
                // or topic-bag failure methods.
                mOnMvpModelListener.onRequestDataFailure(code, hint);
            }
        });
    }

    @Override
    public void collectTopic(final Topic topic, final int position) {
        // The request asks for the opposite of the topic's current good flag. topic and position
        // are final so the anonymous handler can read them.
        AppModule.getInstance().getPaperModule().collectTopic(topic.getTopicId(), !topic.isGood(), new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                String hint = null;
                if (data instanceof String) {
                    hint = (String) data;
                }
                // The fallback text is chosen before the flag flips, from the state being
                // requested. With isGood false the request is true, so an empty server hint
                // becomes 收藏成功; the topic is then set to true in place and passed back as the same
                // object.
                hint = TextUtils.isEmpty(hint) ? !topic.isGood() ? "收藏成功" : "取消收藏成功" : hint;
                topic.setGood(!topic.isGood());
                mOnMvpModelListener.onCollectSuccess(topic, position, hint);
            }

            @Override
            public void onFailed(int code, String hint) {
                // On failure the topic's flag is left unchanged. Code -1 replaces the hint with a
                // local message chosen the same way (isGood false gives 收藏失败); any other code
                // passes the server hint through, even when it is empty.
                hint = code == -1 ? !topic.isGood() ? "收藏失败" : "取消收藏失败" : hint;
                mOnMvpModelListener.onCollectFail(hint);
            }
        });
    }
}
