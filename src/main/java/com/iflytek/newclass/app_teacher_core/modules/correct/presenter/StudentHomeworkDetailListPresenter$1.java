package com.iflytek.newclass.app_teacher_core.modules.correct.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressQuestionModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectProgressQuestionView;

import java.util.List;

/**
 * Sends the question models to the view on success and the error's display message on failure.
 */
class StudentHomeworkDetailListPresenter$1
        extends MvpCommonObserver<List<CorrectProgressQuestionModel>, CorrectProgressQuestionView> {

    final StudentHomeworkDetailListPresenter2 this$0;

    StudentHomeworkDetailListPresenter$1(StudentHomeworkDetailListPresenter2 studentHomeworkDetailListPresenter2, WeakReferenceHelper weakReferenceHelper, String str, boolean z) {
        super(weakReferenceHelper, str, z);
        this.this$0 = studentHomeworkDetailListPresenter2;
    }

    @Override
    protected void onSuccess(List<CorrectProgressQuestionModel> list) {
        this.mView.get().showQuestions(list);
    }

    @Override
    protected void onError(ApiException apiException) {
        this.mView.get().showError(apiException.getDisplayMessage());
    }
}
