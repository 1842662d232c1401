/*
 * Groups the three interfaces for the topic search result screen: the actions the presenter
 * offers, the callbacks the view must handle, and the requests the model makes.
 */
package com.iflytek.ztf.ui.search;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.MvpView;
import com.iflytek.ztf.model.Topic;

import java.util.List;

public class TopicSearchResultContract {
    interface TopicSearchResultBasePresenter extends MvpPresenter<ITopicSearchResultView> {
        /**
         * Searches topics by grade, subject, knowledge code and keyword. The implementation
         * delegates to the model and shows loading on the view.
         */
        void getTopicList(String gradeCode, String subjectCode, String knowledgeCode, String keyword);

        // 采纳题目
        void adoptTopic(Topic topic);

        // 取消采纳题目
        void unadoptTopic(Topic topic);

        // 纠错
        void foundError(Topic srcTopic, Topic topic);

        // 收藏
        void good(Topic topic);

        // 提交题目
        void submit();
    }

    /**
     * Screen contract. showLoading and dismissLoading cover the list load, while the LoadingDialog
     * pair covers a single collect request.
     */
    interface ITopicSearchResultView extends MvpView {
        void showLoading();

        void dismissLoading();

        void showContent(List<Topic> topicList);

        void showError(int code, String errMsg);

        void showToast(String msg);

        void showLoadingDialog();

        void dismissLoadingDialog();

        /**
         * The first flag reports whether any topic is adopted and the second whether the current
         * topic is. The presenter fills them from arg1 and arg2 of message 1035.
         */
        void updateCommitAndAdoptStatus(boolean isExistAdopt, boolean isCurrentAdopt);

        /**
         * Called after a collect toggle succeeds, once the topic's good flag has been flipped.
         */
        void updateLikeStatus();
    }

    /**
     * Network side of the screen. Results are reported through the listener given to the
     * implementation.
     */
    interface ITopicSearchResultModel {
        void getTopicList(String gradeCode, String subjectCode, String knowledgeCode, String keyword);

        /**
         * 收藏题目
         */
        void collectTopic(Topic topic);
    }

}
