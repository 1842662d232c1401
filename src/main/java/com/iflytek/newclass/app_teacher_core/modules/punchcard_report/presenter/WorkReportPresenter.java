/*
 * Loads the punch-card report for one homework and class, and moves the PunchCardReportView
 * through its progress, result and error states. loadReport can show progress first. It then
 * builds a WorkReportRequest, whose parameters go through the shared request pipeline, and the
 * observer delivers either showReport or showReportError. Both the success path and the error path
 * hide progress at the end, so hideProgress runs even when the caller skipped showProgress.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo.PunchCardReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo.WorkReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.view.PunchCardReportView;

public class WorkReportPresenter extends BasePresenter<PunchCardReportView> {

    public WorkReportPresenter(PunchCardReportView view) {
        super(view);
    }

    /**
     * showprogress lets callers refresh without an indicator. When it is false nothing is shown,
     * but hideProgress is still called once the request finishes.
     */
    public void loadReport(boolean showprogress, String token, String hwId, String classId) {
        if (showprogress) {
            mView.showProgress();
        }
        // The request object builds the parameter map from the token, homework id and class id, so
        // it decides which fields are sent.
        WorkReportRequest request = new WorkReportRequest(token, hwId, classId);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getPunchHomeworkCardReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<PunchCardReportResponse, PunchCardReportView>(mView) {
                    @Override
                    protected void onSuccess(PunchCardReportResponse punchCardReportResponse) {
                        try {
                            // A report counts as usable only when it is non-null, has OK status
                            // and has a non-null result. Anything else reports an error with an
                            // empty message.
                            if (punchCardReportResponse != null && punchCardReportResponse.isOK() && punchCardReportResponse.result != null) {
                                mView.get().showReport(punchCardReportResponse);
                            } else {
                                mView.get().showReportError("");
                            }
                        } catch (Exception e) {
                            // A failure while showing the report is also passed to the view as an
                            // error, so the view still reaches an error state.
                            e.printStackTrace();
                            mView.get().showReportError("");
                        } finally {
                            // finally runs after all three branches, so progress is hidden exactly
                            // once whatever the outcome.
                            mView.hideProgress();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        String errMsg = ERROR.getDefaultHint(e.getCode());
                        // This path has no finally, so hiding progress must stay here after the
                        // error message is delivered.
                        mView.get().showReportError(errMsg);
                        mView.hideProgress();
                    }
                });
    }
}
