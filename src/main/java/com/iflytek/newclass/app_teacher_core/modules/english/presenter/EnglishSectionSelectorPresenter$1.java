package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EssaTreeView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SelectedTeachingMaterialBookResponse;

/**
 * Observer for loading the teaching material book that is currently selected. The response goes to
 * showSelectedBook and a failure goes to onLoadError, through the weakly held view.
 */
class EnglishSectionSelectorPresenter$1 extends MvpDefaultObserver<SelectedTeachingMaterialBookResponse, EssaTreeView> {
    final EnglishSectionSelectorPresenter presenter;

    EnglishSectionSelectorPresenter$1(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper) {
        super(weakReferenceHelper);
        this.presenter = englishSectionSelectorPresenter;
    }

    @Override
    protected void onSuccess(SelectedTeachingMaterialBookResponse response) {
        this.mView.get().showSelectedBook(response);
    }

    @Override
    protected void onError(ApiException exception) {
        this.mView.get().onLoadError(exception);
    }
}
