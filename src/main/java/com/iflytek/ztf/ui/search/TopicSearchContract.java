/*
 * Sets the search screen's MVP contract: the model fetches the knowledge tree by subject and grade
 * code, the presenter exposes that fetch plus navigation to results, and the view receives
 * content, errors and loading state.
 */
package com.iflytek.ztf.ui.search;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.app.framework.mvp.MvpView;
import com.iflytek.ztf.model.Knowledge;
import com.iflytek.ztf.model.PaperTask;

import java.util.List;

public class TopicSearchContract
{
    /**
     * model层接口，负责具体业务逻辑实现 从服务器获取知识点
     */
    interface ITopicSearchModel
    {
        /**
         * 获取知识点树目录
         */
        void getKnowledgePoint(String subjectCode, String gradeCode);
    }


    /**
     * view层接口，用于更新UI
     */
    interface ITopicSearchView extends MvpView
    {
        void showContent(List<Knowledge> kList);

        void showError(int errorCode, String msg);

        void showLoading();

        void dismissLoading();
    }

    /**
     * 抽象Presenter 负责业务逻辑
     */
    interface TopicSearchBasePresenter extends MvpPresenter<ITopicSearchView>
    {
        /**
         * 获取知识点树目录
         */
        void getKnowledgePoint(String subjectCode, String gradeCode);

        /**
         * Opens the result list for one knowledge point, carrying the paper task and section code
         * along.
         */
        void goToSearchResult(PaperTask paperTask, Knowledge knowledge, String sectionCode);
    }
}
