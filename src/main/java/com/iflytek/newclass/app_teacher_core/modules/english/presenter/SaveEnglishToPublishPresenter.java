/*
 * Publishes a set of English topics for one homework and class. saveAndPublishTopic serializes the
 * models to JSON with Gson, wraps that text with the homework and class ids in a
 * SaveEnglishTopicToPublishRequest, and sends it through TeacherHomeworkApi. The nested observer
 * hands the response to showPublishResult, or shows the error's display message.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.english.model.SaveEnglishModel;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.SaveEnglishTopicToPublishRequest;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.SaveEnglishTopicToPublishResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.view.TopicPublishView;

import java.util.List;

public class SaveEnglishToPublishPresenter extends BasePresenter<TopicPublishView> {
    public SaveEnglishToPublishPresenter(TopicPublishView baseView) {
        super(baseView);
    }

    public void saveAndPublishTopic(String homeWorkId, String classId, List<SaveEnglishModel> models) {
        // The whole list is sent as a single JSON string parameter rather than as separate fields;
        // Gson turns an empty list into [].
        String json = new Gson().toJson(models);
        SaveEnglishTopicToPublishRequest request = new SaveEnglishTopicToPublishRequest(homeWorkId, classId, json);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).saveEnglishTopicToPublish(request.getParams())).subscribe(new PublishObserver(this, this.mView));
    }

    private static class PublishObserver extends MvpDefaultObserver<SaveEnglishTopicToPublishResponse, TopicPublishView> {
        final SaveEnglishToPublishPresenter presenter;

        PublishObserver(SaveEnglishToPublishPresenter saveEnglishToPublishPresenter, WeakReferenceHelper weakReferenceHelper) {
            super(weakReferenceHelper);
            this.presenter = saveEnglishToPublishPresenter;
        }

        @Override
        protected void onSuccess(SaveEnglishTopicToPublishResponse response) {
            this.mView.get().showPublishResult(response);
        }

        @Override
        protected void onError(ApiException exception) {
            // Failures are shown as text through showMessage, using the exception's display
            // message, rather than through a dedicated error callback.
            this.mView.get().showMessage(exception.getDisplayMessage());
        }
    }
}
