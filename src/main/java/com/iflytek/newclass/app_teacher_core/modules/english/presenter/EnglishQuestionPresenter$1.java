package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetArticleInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.view.ArticleInfoView;

/**
 * Observer for the article-info request. It reaches the view through the weak reference given to
 * the base class, and forwards either the response or the API error to it.
 */
class EnglishQuestionPresenter$1 extends MvpDefaultObserver<GetArticleInfoResponse, ArticleInfoView> {
    final EnglishQuestionPresenter presenter;

    EnglishQuestionPresenter$1(EnglishQuestionPresenter englishQuestionPresenter, WeakReferenceHelper weakReferenceHelper) {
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
