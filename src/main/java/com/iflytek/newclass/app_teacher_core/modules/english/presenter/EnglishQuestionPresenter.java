/*
 * Fetches article information for one article in a given class and homework, and hands the result
 * to an ArticleInfoView. loadArticleInfo builds a GetArticleInfoRequest and sends its parameters
 * through the shared TeacherHomeworkApi service. It subscribes an observer that forwards either
 * the response or the ApiException to the view.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetArticleInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetArticleInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.view.ArticleInfoView;

public class EnglishQuestionPresenter extends BasePresenter<ArticleInfoView> {
    public EnglishQuestionPresenter(ArticleInfoView baseView) {
        super(baseView);
    }

    /**
     * Returns at once, so a caller should not expect data on return; the view hears the outcome
     * later through showArticleInfo or onApiError.
     */
    public void loadArticleInfo(String articleId, String classId, String homeworkId) {
        GetArticleInfoRequest request = new GetArticleInfoRequest(articleId, classId, homeworkId);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getArticleInfo(request.getParams())).subscribe(new ArticleInfoObserver(this, this.mView));
    }

    /**
     * Static nested class, so it keeps no implicit reference to the presenter; it reaches the view
     * only through the mView holder passed to the constructor and read back with get().
     */
    private static class ArticleInfoObserver extends MvpDefaultObserver<GetArticleInfoResponse, ArticleInfoView> {
        final EnglishQuestionPresenter presenter;

        ArticleInfoObserver(EnglishQuestionPresenter englishQuestionPresenter, WeakReferenceHelper weakReferenceHelper) {
            super(weakReferenceHelper);
            this.presenter = englishQuestionPresenter;
        }

        @Override
        protected void onSuccess(GetArticleInfoResponse response) {
            this.mView.get().showArticleInfo(response);
        }

        @Override
        protected void onError(ApiException exception) {
            this.mView.get().onApiError(exception);
        }
    }
}
