/*
 * Connects the student report view to the homework API. loadReport fetches a punch-card report and
 * passes it to the view. redoCorrection asks the server to let the student redo the card homework.
 * Both send a request's params through NetWorks and return results to the view through
 * MvpDefaultObserver callbacks. Only redoCorrection shows and hides a progress indicator around
 * its call.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.vo.StuPunchCardReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.vo.StuReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.view.StuReportView;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.ReDoRequest;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.ReDoResponse;
import com.iflytek.xrx.module_user_manager.common.UserManager;

public class StuReportPresenter extends BasePresenter<StuReportView> {
    public StuReportPresenter(StuReportView view) {
        super(view);
    }

    public void loadReport(StuReportRequest request) {
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                .getStudentPunchHomeworkCardReport(request.getParams())).subscribe(new MvpDefaultObserver<StuPunchCardReportResponse, StuReportView>(mView) {
            @Override
            protected void onSuccess(StuPunchCardReportResponse report) {
                try {
                    // A report counts as loaded only when it is non-null, isOK() and has a result;
                    // anything else reaches the view as a load error with an empty message.
                    if (report != null && report.isOK() && report.result != null) {
                        mView.get().showReport(report);
                    }else {
                        mView.get().showLoadError("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Looks up the default hint for the error code to show in the view.
                String hint = ERROR.getDefaultHint(e.getCode());
                mView.get().showLoadError(hint);
            }
        });
    }

    /**
     * Only token, hwId and stuId go to the server; stuHwId is used only to clear local correction
     * info after a success.
     */
    public void redoCorrection(final String token, final String  hwId, final String  stuId, final String  stuHwId) {
        final ReDoRequest redoRequest = new ReDoRequest(token,hwId,stuId);
        mView.showProgress();
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).redoCardHomeworkByStudent(redoRequest.getParams())).subscribe(new MvpDefaultObserver<ReDoResponse, StuReportView>(mView) {
            @Override
            protected void onSuccess(ReDoResponse redoResponse) {
                // Local correction info keyed by the current user id, stuHwId and stuId is cleared
                // before the view hears of the success.
                UploadHelper.clearCorrectInfo(UserManager.INSTANCE.getUserId(), stuHwId ,stuId);
                mView.get().onReDoSuccess();
                mView.hideProgress();
            }

            @Override
            protected void onError(ApiException e) {
                String hint = ERROR.getDefaultHint(e.getCode());
                mView.get().showReDoError(hint);
                mView.hideProgress();
            }
        });
    }

}
