package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EssaTreeView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.TeachingMaterialBookResponse;

/**
 * Observer for loading the list of teaching material books. The response goes to showTeachingBook
 * and a failure goes to onSaveError, through the weakly held view.
 */
class EnglishSectionSelectorPresenter$2 extends MvpDefaultObserver<TeachingMaterialBookResponse, EssaTreeView> {
    final EnglishSectionSelectorPresenter presenter;

    EnglishSectionSelectorPresenter$2(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper) {
        super(weakReferenceHelper);
        this.presenter = englishSectionSelectorPresenter;
    }

    @Override
    protected void onSuccess(TeachingMaterialBookResponse response) {
        this.mView.get().showTeachingBook(response);
    }

    @Override
    protected void onError(ApiException exception) {
        this.mView.get().onSaveError(exception);
    }
}
