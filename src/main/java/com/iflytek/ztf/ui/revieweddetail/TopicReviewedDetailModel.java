/*
 * Fetches one page of reviewed-topic details through the app's paper module and flattens the
 * response into a single list of display rows for the presenter. The success message must be a
 * JSON string. It is parsed into a result bean, and each entry becomes its original topic, a
 * titled block of similar topics (or a placeholder row when there are none) and an optional titled
 * block of anchor topics. Each row is tagged with a numeric type. Network failures, non-string
 * messages and parse errors are all reported to the listener given at construction, if that
 * listener is not null.
 */
package com.iflytek.ztf.ui.revieweddetail;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.TopicCheckedDetailListBean;
import com.iflytek.ztf.module.AppModule;

import java.util.LinkedList;
import java.util.List;

public class TopicReviewedDetailModel implements TopicReviewedDetailMvpContract.IExamCheckedDetailListMvpModel {

    private final String TAG = "TopicReviewedDetailM";

    /**
     * Error code passed with an empty text for a null, non-string or unparsable response. The
     * activity then shows its default network message.
     */
    private static final int ERRORCODE = -1;

    /**
     * Callback the presenter implements to receive flattened rows or an error.
     */
    interface OnDataCallbackListener {
        void requestDataSuccess(List<TopicCheckedDetailListBean.ExamDetailBean> datas, int totalCount);

        void requestDataFailure(int errorCode, String errorText);
    }

    /**
     * Every callback is null-checked, so a model built with null still sends requests but drops
     * their results.
     */
    OnDataCallbackListener onDataCallbackListener;

    public TopicReviewedDetailModel(OnDataCallbackListener listener) {
        onDataCallbackListener = listener;
    }

    @Override
    public void requestData(final Context context, TopicCheckedDetailListBean.ReqDetailBean reqDetailBean) {
        // Sends the request bean to the paper module. All results arrive through this handler's
        // two callbacks.
        AppModule.getInstance().getPaperModule().requestTopicDetail(reqDetailBean, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object msg) {
                // A null or non-string message is treated as a failure, not as an empty page.
                if (msg == null || !(msg instanceof String)) {
                    Logger.debug(TAG, " obj not String");
                    if (onDataCallbackListener != null) {
                        onDataCallbackListener.requestDataFailure(ERRORCODE, "");
                    }
                } else {
                    TopicCheckedDetailListBean.ResultBean resultBean;
                    // A malformed string makes fastjson throw JSONException. That is turned into a
                    // null bean and reported as a failure, the same as a null result.
                    try {
                        resultBean = JSON.parseObject((String) msg, TopicCheckedDetailListBean.ResultBean.class);
                    } catch (JSONException e) {
                        resultBean = null;
                    }
                    if (resultBean == null) {
                        Logger.debug(TAG, "resultBean is null parse json error");
                        if (onDataCallbackListener != null) {
                            onDataCallbackListener.requestDataFailure(ERRORCODE, "");
                        }
                    } else {
                        // Rows are collected in display order in one list. The activity appends it
                        // or replaces its list with it as a whole.
                        List<TopicCheckedDetailListBean> list = resultBean.getList();
                        List<TopicCheckedDetailListBean.ExamDetailBean> datas = new LinkedList<>();
                        // A leading type 4 row carries the first entry's study resource type
                        // explanations. It is added only when the page has entries.
                        if (list != null && list.size() > 0) {
                            TopicCheckedDetailListBean.ExamDetailBean detailBean = new TopicCheckedDetailListBean.ExamDetailBean();
                            detailBean.setStudyResourceTypeExplainations(list.get(0).getStudyResourceTypeExplainations());
                            detailBean.setExamType(4);
                            datas.add(detailBean);
                        }

                        // totalCount is passed through unchanged, and the activity compares it
                        // with its page counter.
                        int totalCount = resultBean.getTotalCount();
                        // A missing list, like an empty one, reports success with no rows, which
                        // leads the activity to its empty prompt or its no-more toast.
                        if (list == null) {
                            if (onDataCallbackListener != null) {
                                onDataCallbackListener.requestDataSuccess(datas, totalCount);
                            }
                        } else {
                            // Example: one entry with an original topic, two similar topics and no
                            // anchors gives rows of type 4, 0, 3, 1, 1, five in all.
                            for (TopicCheckedDetailListBean topicCheckedDetailBean : list) {
                                TopicCheckedDetailListBean.TopicBean topicBean = topicCheckedDetailBean.getOriginalTopic();
                                // An entry without an original topic gets no type 0 row, and its
                                // similar and anchor topics get no index.
                                if(topicBean != null) {
                                    TopicCheckedDetailListBean.ExamDetailBean examDetailBean = new TopicCheckedDetailListBean.ExamDetailBean();
                                    examDetailBean.setExamType(0);
                                    examDetailBean.setTopicBean(topicBean);
                                    examDetailBean.setPush(topicCheckedDetailBean.isPush());
                                    datas.add(examDetailBean);
                                }
                                List<TopicCheckedDetailListBean.TopicBean> similarTopics = topicCheckedDetailBean.getSimilarTopics();
                                // The similar block always starts with a type 3 title row holding
                                // the entry's user name and type. Without similar topics, that
                                // title is followed by a type 6 row instead of topic rows.
                                if (similarTopics != null && similarTopics.size() > 0) {
                                    TopicCheckedDetailListBean.ExamDetailBean examDetailBean = new TopicCheckedDetailListBean.ExamDetailBean();
                                    examDetailBean.setExamType(3);
                                    examDetailBean.setTitleName(context.getString(R.string.changetitle));
                                    examDetailBean.setUserName(topicCheckedDetailBean.getUserName());
                                    examDetailBean.setUserType(topicCheckedDetailBean.getUserType());
                                    examDetailBean.setPush(topicCheckedDetailBean.isPush());
                                    datas.add(examDetailBean);
                                    // Counts from 1 within this block, giving indexes 5.1 and 5.2
                                    // when the original topic's start number is 5.
                                    int position = 0;
                                    for (TopicCheckedDetailListBean.TopicBean changeTopic : similarTopics) {
                                        position++;
                                        TopicCheckedDetailListBean.ExamDetailBean changeExamDetailBean = new TopicCheckedDetailListBean.ExamDetailBean();
                                        changeExamDetailBean.setExamType(1);
                                        if(topicBean != null) {
                                            // The index is written onto the topic bean taken from
                                            // the parsed response.
                                            changeTopic.setmTopicIndex("" + topicBean.getStartNum() + "." + position);
                                        }
                                        changeExamDetailBean.setTopicBean(changeTopic);
                                        changeExamDetailBean.setPush(topicCheckedDetailBean.isPush());
                                        changeExamDetailBean.setStudyResourceType(changeTopic.getStudyResourceType());
                                        datas.add(changeExamDetailBean);
                                    }
                                } else {
                                    TopicCheckedDetailListBean.ExamDetailBean examDetailBean = new TopicCheckedDetailListBean.ExamDetailBean();
                                    examDetailBean.setExamType(3);
                                    examDetailBean.setTitleName(context.getString(R.string.changetitle));
                                    examDetailBean.setUserName(topicCheckedDetailBean.getUserName());
                                    examDetailBean.setUserType(topicCheckedDetailBean.getUserType());
                                    examDetailBean.setPush(topicCheckedDetailBean.isPush());
                                    datas.add(examDetailBean);
                                    TopicCheckedDetailListBean.ExamDetailBean noSimilarDetailBean = new TopicCheckedDetailListBean.ExamDetailBean();
                                    noSimilarDetailBean.setExamType(6);
                                    noSimilarDetailBean.setPush(topicCheckedDetailBean.isPush());
                                    datas.add(noSimilarDetailBean);
                                }
                                List<TopicCheckedDetailListBean.TopicBean> anchorTopics = topicCheckedDetailBean.getAnchorTopics();
                                // Anchor topics add a type 3 title row without user fields, then a
                                // type 2 row per topic, numbered like the similar topics. With
                                // none, nothing is added.
                                if (anchorTopics != null && anchorTopics.size() > 0) {
                                    TopicCheckedDetailListBean.ExamDetailBean examDetailBean = new TopicCheckedDetailListBean.ExamDetailBean();
                                    examDetailBean.setExamType(3);
                                    examDetailBean.setTitleName(context.getString(R.string.classtitle));
                                    examDetailBean.setPush(topicCheckedDetailBean.isPush());
                                    datas.add(examDetailBean);
                                    // Restarts at 1, so anchor indexes repeat the numbers used for
                                    // similar topics, such as 5.1 again.
                                    int position = 0;
                                    for (TopicCheckedDetailListBean.TopicBean anchorTopic : anchorTopics) {
                                        position++;
                                        TopicCheckedDetailListBean.ExamDetailBean anchorExamDetailBean = new TopicCheckedDetailListBean.ExamDetailBean();
                                        anchorExamDetailBean.setExamType(2);
                                        if(topicBean != null) {
                                            anchorTopic.setmTopicIndex("" + topicBean.getStartNum() + "." + position);
                                        }
                                        anchorExamDetailBean.setPush(topicCheckedDetailBean.isPush());
                                        anchorExamDetailBean.setTopicBean(anchorTopic);
                                        datas.add(anchorExamDetailBean);
                                    }

                                }
                            }
                            // Reported once, after every entry has been flattened.
                            if (onDataCallbackListener != null) {
                                onDataCallbackListener.requestDataSuccess(datas, totalCount);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorText) {
                // Network-level failures pass the handler's code and text straight through.
                if (onDataCallbackListener != null) {
                    onDataCallbackListener.requestDataFailure(errorCode, errorText);
                }
            }
        });
    }

    @Override
    public void requestData(Context context, RequestParams requestParams) {

    }
}
