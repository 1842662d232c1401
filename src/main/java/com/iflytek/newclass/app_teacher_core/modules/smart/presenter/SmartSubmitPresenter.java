/*
 * Sends a topic submission through saveEnglishArticleTopic on TeacherHomeworkApi and reports the
 * outcome to a SmartSubmitView. submit packs its four arguments into a SmartSubmitRequest and
 * sends the getParams() result through NetWorks.commonSendRequest. It then forwards either the
 * SmartSubmitResponse, which wraps the draftId, or the ApiException.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.SmartSubmitRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.SmartSubmitResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.view.SmartSubmitView;

public class SmartSubmitPresenter extends BasePresenter<SmartSubmitView> {
    public SmartSubmitPresenter(SmartSubmitView view) {
        super(view);
    }

    /**
     * hwType is an int passed through as given. This method checks neither it nor the codes, and
     * each call sends a new submission.
     */
    public void submit(String subjectCode, String phaseCode, int hwType, String topicId) {
        SmartSubmitRequest smartSubmitRequest = new SmartSubmitRequest(subjectCode, phaseCode, hwType, topicId);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class)
                .saveEnglishArticleTopic(smartSubmitRequest.getParams()))
                .subscribe(new MvpDefaultObserver<SmartSubmitResponse, SmartSubmitView>(mView) {
                    @Override
                    protected void onSuccess(SmartSubmitResponse smartSubmitResponse) {
                        mView.get().onSubmitLoaded(smartSubmitResponse);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // A failure ends here, with the exception handed to onSubmitError and no
                        // retry.
                        mView.get().onSubmitError(apiException);
                    }
                });
    }
}
