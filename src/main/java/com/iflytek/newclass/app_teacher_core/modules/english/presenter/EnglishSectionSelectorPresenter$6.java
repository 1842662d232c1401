package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EssaTreeView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.SetSelectedChapterListResponse;

/**
 * Observer for saving the chapter selection. On either outcome it frees the single in-flight slot
 * and sends the queued request, if there is one.
 */
class EnglishSectionSelectorPresenter$6 extends MvpDefaultObserver<SetSelectedChapterListResponse, EssaTreeView> {
    final EnglishSectionSelectorPresenter presenter;

    EnglishSectionSelectorPresenter$6(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper) {
        super(weakReferenceHelper);
        this.presenter = englishSectionSelectorPresenter;
    }

    @Override
    protected void onSuccess(SetSelectedChapterListResponse response) {
        // Cleared first so that, when nothing is queued, the next saveSelectedChapterList call
        // sends at once.
        this.presenter.currentRequest = null;
        if (this.presenter.queuedRequest != null) {
            this.presenter.currentRequest = this.presenter.queuedRequest;
            this.presenter.queuedRequest = null;
            this.presenter.sendSetSelectedChapterList(this.presenter.currentRequest);
        }
    }

    @Override
    protected void onError(ApiException exception) {
        // Errors advance the queue as well. Otherwise currentRequest would stay set and every
        // later save would only be queued.
        this.presenter.currentRequest = null;
        if (this.presenter.queuedRequest != null) {
            this.presenter.currentRequest = this.presenter.queuedRequest;
            this.presenter.queuedRequest = null;
            this.presenter.sendSetSelectedChapterList(this.presenter.currentRequest);
        }
    }
}
