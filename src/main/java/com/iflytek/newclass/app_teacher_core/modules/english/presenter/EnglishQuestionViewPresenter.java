/*
 * Loads the detail of an English homework item chosen by its option topic id and delivers it to a
 * HomeworkDetailView. loadHomeworkDetail wraps the id in a GetEnglishHomeworkDetailRequest and
 * sends its parameters through TeacherHomeworkApi. A nested observer routes the response to
 * showHomeworkDetail, or the ApiException to onHomeworkError.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetEnglishHomeworkDetailRequest;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.GetEnglishHomeworkDetailResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.view.HomeworkDetailView;

public class EnglishQuestionViewPresenter extends BasePresenter<HomeworkDetailView> {
    public EnglishQuestionViewPresenter(HomeworkDetailView baseView) {
        super(baseView);
    }

    /**
     * Asynchronous: it only starts the request. Each call starts a separate one, since nothing
     * here tracks or cancels an earlier call.
     */
    public void loadHomeworkDetail(String optionTopicId) {
        GetEnglishHomeworkDetailRequest request = new GetEnglishHomeworkDetailRequest(optionTopicId);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class).getEnglishHomeworkDetail(request.getParams())).subscribe(new HomeworkDetailObserver(this, this.mView));
    }

    /**
     * Static, so it holds no hidden reference to the presenter; the view is read back from the
     * mView holder passed in by the caller.
     */
    private static class HomeworkDetailObserver extends MvpDefaultObserver<GetEnglishHomeworkDetailResponse, HomeworkDetailView> {
        final EnglishQuestionViewPresenter presenter;

        HomeworkDetailObserver(EnglishQuestionViewPresenter englishQuestionViewPresenter, WeakReferenceHelper weakReferenceHelper) {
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
}
