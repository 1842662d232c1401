/*
 * Drives the search result screen. It fetches topics through TopicSearchResultModel, drops any
 * already among the current topic bag's similar topics, shows the rest, and dispatches message
 * 1035 to the review presenter class; handleMessage treats 1035 as an adoption-status update.
 * Adopt, unadopt, error reporting and submit are delegated to the review presenter with source 4,
 * while collecting goes through the model. bindPaperTask must run before results arrive or any
 * action is taken, because it sets reviewPresenter and reviewPresenterClass.
 */
package com.iflytek.ztf.ui.search;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.app.framework.mvp.PresenterManager;
import com.iflytek.app.framework.mvp.MvpBasePresenter;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.review.ReviewTopicPresenter;
import com.iflytek.ztf.ui.review.TopicReviewPresenter;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchResultPresenter extends MvpBasePresenter<TopicSearchResultContract.ITopicSearchResultView> implements TopicSearchResultContract.TopicSearchResultBasePresenter {
    private PaperTask paperTask;
    /**
     * Found through PresenterManager in bindPaperTask and shared with the review screen. Refreshes
     * and status requests go through it.
     */
    TopicReviewPresenter reviewPresenter;
    private Class reviewPresenterClass;
    /**
     * Replaced wholesale by showTopicList. Its order gives the positions passed on by adopt and
     * unadopt.
     */
    private List<Topic> topicList = new ArrayList<>();
    private TopicSearchResultModel topicSearchResultModel = new TopicSearchResultModel(new TopicSearchResultModel.TopicSearchResultModelListener() {
        @Override
        public void onReqTopicListSuccess(List<Topic> topicList) {
            if (isViewAttached()) {
                getView().dismissLoading();
            }
            // An empty result shows the error here; filtering in showTopicList can also empty the
            // list and show the same message.
            if (CollectionUtils.isEmpty(topicList)) {
                if (isViewAttached()) {
                    getView().showError(0, "没有获取该知识点下的相关试题");
                }
            } else {
                showTopicList(topicList);
            }
        }

        @Override
        public void onRequestDataFailure(int code, String errMsg) {
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = "服务异常";
            }
            if (isViewAttached()) {
                getView().showError(code, errMsg);
            }
        }

        @Override
        public void onCollectSuccess(Topic topic, String successMsg) {
            if (isViewAttached()) {
                getView().dismissLoadingDialog();
                getView().showToast(successMsg);
                getView().updateLikeStatus();
                // 通知刷新
                reviewPresenter.getCurrentTopicUIInfo(topic, 4);
            }
        }

        @Override
        public void onCollectFail(String errorMsg) {
            if (isViewAttached()) {
                getView().dismissLoadingDialog();
                getView().showToast(errorMsg);
            }
        }
    });

    /**
     * Throws NullPointerException when no presenter of the chosen class is registered, and also
     * when paperTask is null.
     */
    public void bindPaperTask(PaperTask paperTask) throws NullPointerException {
        this.paperTask = paperTask;

        // Push strategy key 3 selects ReviewTopicPresenter, and every other key selects
        // TopicReviewPresenter.
        if (this.paperTask.getPushStrategyKey() == 3) {
            reviewPresenterClass = ReviewTopicPresenter.class;
        } else {
            reviewPresenterClass = TopicReviewPresenter.class;
        }

        // 获取对应的审核 presenter
        reviewPresenter = (TopicReviewPresenter) PresenterManager.getInstance().findPresenter(reviewPresenterClass);
        if (reviewPresenter == null) {
            // Thrown when no presenter of the chosen class is registered with PresenterManager.
            throw new NullPointerException("mTopicReviewPresenter is null");
        }

    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Adoption-status update: obj carries a topic id, arg1 == 1 means some topic is
            // adopted, and arg2 == 1 means this topic is adopted.
            case 1035:
                if (isViewAttached()) {
                    if (message.obj != null) {
                        // A Topic carrying only the id serves as the lookup key for contains and
                        // indexOf.
                        Topic topic = new Topic();
                        topic.setTopicId((String) message.obj);
                        if (topicList.contains(topic)) {
                            topicList.get(topicList.indexOf(topic)).setAccept(message.arg2 == 1);
                        }
                    }
                    // The view is updated even when obj is null; only the list entry update is
                    // skipped.
                    getView().updateCommitAndAdoptStatus(message.arg1 == 1, message.arg2 == 1);
                }
                break;
        }
    }

    private void showTopicList(List<Topic> topicList) {
        // Removes topics already in the current bag's similar topics so they are not offered
        // twice. This changes the list handed over by the model.
        if (!CollectionUtils.isEmpty(reviewPresenter.getCurTopicBag().getSimilarTopics()) && !CollectionUtils.isEmpty(topicList)) {
            for (Topic topic : reviewPresenter.getCurTopicBag().getSimilarTopics()) {
                if (topicList.contains(topic)) {
                    topicList.remove(topic);
                }
            }
        }
        this.topicList = topicList;
        if (isViewAttached()) {
            if (!CollectionUtils.isEmpty(topicList)) {
                getView().showContent(topicList);

                // 请求状态
                Message message = Message.obtain();
                message.what = 1035;
                // Sent to the review presenter class with the same what code that handleMessage
                // reads.
                PresenterManager.getInstance().dispatchMessage(message, reviewPresenterClass);
            } else {
                getView().showError(0, "没有获取该知识点下的相关试题");
            }
        }
    }

    @Override
    public void getTopicList(String gradeCode, String subjectCode, String knowledgeCode, String keyword) {
        if (isViewAttached()) {
            getView().showLoading();
        }
        topicSearchResultModel.getTopicList(gradeCode, subjectCode, knowledgeCode, keyword);
    }

    @Override
    public void adoptTopic(Topic topic) {
        // The position is 1-based: the third item, at index 2, gives 3. A topic missing from the
        // list gives -1 + 1 = 0.
        int topIndex = topicList.indexOf(topic) + 1;
        reviewPresenter.adoptTopic(topic, 4, topIndex);
    }

    @Override
    public void unadoptTopic(Topic topic) {
        // Accept is cleared locally before delegating, whereas adoptTopic waits for a 1035 message
        // to set it.
        topic.setAccept(false);
        int topIndex = topicList.indexOf(topic) + 1;
        reviewPresenter.unadoptTopic(topic, 4, topIndex);
    }

    @Override
    public void foundError(Topic srcTopic, Topic topic) {
        // The source topic is flagged as corrected before the review presenter receives it along
        // with the replacement.
        srcTopic.setCorrect(true);
        reviewPresenter.foundError(srcTopic, 4, topic);
    }

    @Override
    public void good(Topic topic) {
        // The dialog is dismissed in onCollectSuccess or onCollectFail once the request ends.
        getView().showLoadingDialog();
        topicSearchResultModel.collectTopic(topic);
    }

    @Override
    public void submit() {
        reviewPresenter.submit();
    }
}
