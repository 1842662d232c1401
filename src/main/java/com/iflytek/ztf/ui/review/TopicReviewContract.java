/*
 * Declares the three MVP interfaces of the topic review screen: the model's network operations,
 * the presenter's user actions and the view's display calls. TopicReviewModel implements the model
 * interface and reports back through its own listener rather than through the presenter interface.
 * The presenter interface is bound to ITopicReviewView through MvpPresenter, and ITopicReviewView
 * extends MvpView.
 */
package com.iflytek.ztf.ui.review;

import android.support.annotation.NonNull;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.MvpView;
import com.iflytek.ztf.model.PaperTask;
import com.iflytek.ztf.model.StudyResTypeDesc;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.model.TopicBag;
import com.iflytek.ztf.model.reqparams.SaveReviewInfoParamDto;

import java.util.List;

public class TopicReviewContract {

    /**
     * 审题界面 model
     */
    public interface ITopicReviewModel {

        /**
         * The model takes only the paper id and topic number; the presenter's version also takes a
         * page position.
         */
        void requestTopicBag(@NonNull String paperId, @NonNull String topicNum);

        void commit(SaveReviewInfoParamDto param);

        /**
         * TopicReviewModel sends both commit and notPushCommit through the same paper-module
         * commit call and tells them apart only in the listener callback.
         */
        void notPushCommit(SaveReviewInfoParamDto param);

        void callBackTopicBack(String taskId, String taskCateId, String returnReason);

        /**
         * position is passed back unchanged in the success callback, so the caller can match the
         * result to a page.
         */
        void collectTopic(Topic topic, int position);
    }

    /**
     * 审题界面 presenter
     */
    public interface ITopicReviewPresenter extends MvpPresenter<ITopicReviewView> {

        void requestTopicBag(@NonNull String paperId, int pagePosition, @NonNull String paperNum);

        void goToSearchTopic(PaperTask mPaperTask);

        void getCurrentTopicUIInfo(Topic mCurrentTopic, int pagePosition);

        void adoptLayeredTopic(Topic topicInfo, StudyResTypeDesc saveTypeDesc, int addResContentSize, int addResTopicCount);

        void adoptTopic(Topic mCurrentTopic, int addResContentSize, int addResTopicCount);

        void unadoptTopic(Topic mCurrentTopic, int pagePosition, int addResContentSize);

        void notPushCommit(String backInfo);

        void submit();

        void callBackTopicBag(int code, String hint);

        void good(Topic mCurrentTopic, int pagePosition);

        void foundError(Topic topic, int ErrorTypeId, Topic mCurrentTopic);

        /**
         * This is the only presenter method that returns a value; every other method is void and
         * answers through the view.
         */
        TopicBag getCurTopicBag();
    }

    /**
     * 审题界面 view
     */
    public interface ITopicReviewView extends MvpView {

        void showLoading();

        void dismissLoading();

        void showContent();

        void showWarnInfo(String hint);

        void showError(int errorType, String msg);

        void showLoadingDialog();

        void dismissLoadingDialog();

        /**
         * The two size arguments match the last two arguments of the presenter's
         * adoptLayeredTopic.
         */
        void showLayeredDialog(Topic topic, List<StudyResTypeDesc> typeDescs, int addResContentSize, int addResTopicCount);

        void showSystemToast(String msg);

        void setCurrentUIStatus(ReviewTopicUIStatus reviewTopicUIStatus, int pagePosition);

        void updateTopicView();

        void loadNext();

        void showToast(String message);

        void showCommitDialog(String hint);

        void showNoTopicReasonDialog();

        void close();

        void showSimilarTopic();

        void showGoAnchorDialog();

    }
}
