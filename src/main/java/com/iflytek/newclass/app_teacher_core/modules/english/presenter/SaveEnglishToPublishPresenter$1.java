package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.SaveEnglishTopicToPublishResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.view.TopicPublishView;

/**
 * Observer for save-and-publish. Success shows the publish result, and a failure shows the API's
 * display message through the view's generic message method.
 */
class SaveEnglishToPublishPresenter$1 extends MvpDefaultObserver<SaveEnglishTopicToPublishResponse, TopicPublishView> {
    final SaveEnglishToPublishPresenter presenter;

    SaveEnglishToPublishPresenter$1(SaveEnglishToPublishPresenter saveEnglishToPublishPresenter, WeakReferenceHelper weakReferenceHelper) {
        super(weakReferenceHelper);
        this.presenter = saveEnglishToPublishPresenter;
    }

    @Override
    protected void onSuccess(SaveEnglishTopicToPublishResponse response) {
        this.mView.get().showPublishResult(response);
    }

    @Override
    protected void onError(ApiException exception) {
        this.mView.get().showMessage(exception.getDisplayMessage());
    }
}
