/*
 * Runs two independent network calls, getTopicCorrectInfo and reportTopicError, and sends their
 * outcomes to a SmartCorrectView. Each call builds a request object, turns it into parameters with
 * getParams(), and sends it through the TeacherHomeworkApi service wrapped by
 * NetWorks.commonSendRequest. It then subscribes an MvpDefaultObserver bound to the presenter's
 * view reference, and results or ApiException failures go straight to the matching view callback.
 * The two calls share no state and can be made in any order.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartCorrectRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartCorrectResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.ReportSmartCorrectRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.ReportSmartCorrectResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.view.SmartCorrectView;

public class SmartCorrectPresenter extends BasePresenter<SmartCorrectView> {
    public SmartCorrectPresenter(SmartCorrectView view) {
        super(view);
    }

    /**
     * Sends a request with no arguments of its own; each call issues a fresh request, so repeated
     * calls produce one callback per call.
     */
    public void loadCorrect() {
        GetSmartCorrectRequest getSmartCorrectRequest = new GetSmartCorrectRequest();
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class)
                .getTopicCorrectInfo(getSmartCorrectRequest.getParams()))
                .subscribe(new MvpDefaultObserver<GetSmartCorrectResponse, SmartCorrectView>(mView) {
                    @Override
                    protected void onSuccess(GetSmartCorrectResponse getSmartCorrectResponse) {
                        // The response is passed on unchanged; reading its contents is left to the
                        // view.
                        mView.get().onCorrectLoaded(getSmartCorrectResponse);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // Failures reach the view as an ApiException through onCorrectError; this
                        // method makes no retry.
                        mView.get().onCorrectError(apiException);
                    }
                });
    }

    /**
     * Arguments are forwarded as given into ReportSmartCorrectRequest; success calls
     * onReportLoaded and failure calls onReportError.
     */
    public void reportCorrect(String errorCodes, String topicId, String topicNum, String errorMsg) {
        ReportSmartCorrectRequest reportSmartQuestionRequest = new ReportSmartCorrectRequest(errorCodes, topicId, topicNum, errorMsg);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class)
                .reportTopicError(reportSmartQuestionRequest.getParams()))
                .subscribe(new MvpDefaultObserver<ReportSmartCorrectResponse, SmartCorrectView>(mView) {
                    @Override
                    protected void onSuccess(ReportSmartCorrectResponse reportSmartCorrectResponse) {
                        mView.get().onReportLoaded(reportSmartCorrectResponse);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        mView.get().onReportError(apiException);
                    }
                });
    }
}
