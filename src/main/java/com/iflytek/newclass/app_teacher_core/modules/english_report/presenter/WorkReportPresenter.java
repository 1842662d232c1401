/*
 * Presenter that loads the English practice report of one homework for one class and drives an
 * EnglishWorkReportView. loadWorkReport shows progress and packs its arguments into a
 * WorkReportRequest, whose getParams result goes through TeacherHomeworkApi. The observer then
 * either shows the report or reports an error. Progress shown at the start is hidden on both the
 * success path and the error path.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.english_report.view.EnglishWorkReportView;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo.EnglishWorkReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo.WorkReportRequest;

public class WorkReportPresenter extends BasePresenter<EnglishWorkReportView> {
    public WorkReportPresenter(EnglishWorkReportView view) {
        super(view);
    }

    public void loadWorkReport(String token, String hwId, String classId) {
        mView.showProgress();
        WorkReportRequest request = new WorkReportRequest(token, hwId, classId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getTeaSyncPracticeEnglishReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<EnglishWorkReportResponse, EnglishWorkReportView>(mView) {
                    @Override
                    protected void onSuccess(EnglishWorkReportResponse response) {
                        try {
                            // Same validity rule as the answer presenter: non-null response, isOK
                            // true and non-null result; any other response yields an empty error
                            // message.
                            if (response != null && response.isOK() && response.result != null) {
                                mView.get().showWorkReport(response);
                            } else {
                                mView.get().showWorkReportError("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A view exception also ends in an error message, and the finally
                            // block hides progress whichever branch ran.
                            mView.get().showWorkReportError("");
                        } finally {
                            mView.hideProgress();
                        }

                    }

                    @Override
                    protected void onError(ApiException e) {
                        String message = ERROR.getDefaultHint(e.getCode());
                        // The hint comes from the error code; progress is hidden after the error
                        // is shown.
                        mView.get().showWorkReportError(message);
                        mView.hideProgress();
                    }
                });
    }
}
