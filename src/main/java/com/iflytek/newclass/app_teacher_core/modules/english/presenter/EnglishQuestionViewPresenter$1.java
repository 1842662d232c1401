package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetEnglishHomeworkDetailResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.view.HomeworkDetailView;

/**
 * Observer for the homework-detail request. It reaches the view through the weak reference, and
 * passes the response to showHomeworkDetail or the error to onHomeworkError.
 */
class EnglishQuestionViewPresenter$1 extends MvpDefaultObserver<GetEnglishHomeworkDetailResponse, HomeworkDetailView> {
    final EnglishQuestionViewPresenter presenter;

    EnglishQuestionViewPresenter$1(EnglishQuestionViewPresenter englishQuestionViewPresenter, WeakReferenceHelper weakReferenceHelper) {
        super(weakReferenceHelper);
        this.presenter = englishQuestionViewPresenter;
    }

    @Override
    protected void onSuccess(GetEnglishHomeworkDetailResponse response) {
        this.mView.get().showHomeworkDetail(response);
    }

    @Override
    protected void onError(ApiException exception) {
        this.mView.get().onHomeworkError(exception);
    }
}
