package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EssaTreeView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SaveSelectedTeachingMaterialBookResponse;

/**
 * Observer for saving the selected book. The view gets no callback on either outcome.
 */
class EnglishSectionSelectorPresenter$3 extends MvpDefaultObserver<SaveSelectedTeachingMaterialBookResponse, EssaTreeView> {
    final EnglishSectionSelectorPresenter presenter;

    EnglishSectionSelectorPresenter$3(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper) {
        super(weakReferenceHelper);
        this.presenter = englishSectionSelectorPresenter;
    }

    /**
     * Success has no follow-up, so the saved choice is not sent back to the view.
     */
    @Override
    protected void onSuccess(SaveSelectedTeachingMaterialBookResponse response) {
    }

    /**
     * The display message is read and then discarded.
     */
    @Override
    protected void onError(ApiException exception) {
        exception.getDisplayMessage();
    }
}
