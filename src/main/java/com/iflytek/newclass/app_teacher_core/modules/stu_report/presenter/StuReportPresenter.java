/*
 * Drives the student report screen through two network calls. requestStuReport fetches a report
 * and hands the whole response to showReport. redoCorrection asks the server to reset a student's
 * work, then clears locally stored upload and correction data. Each call shows progress before
 * sending and hides it again in its success and error handlers, turning failure codes into a
 * default hint.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.ReDoRequest;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.ReDoResponse;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.StuReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.StuReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.view.StuReportView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

public class StuReportPresenter extends BasePresenter<StuReportView> {
    public StuReportPresenter(StuReportView mView) {
        super(mView);
    }

    /**
     * 请求批改报告
     *
     * @param request 请求体
     */
    public void requestStuReport(StuReportRequest request) {
        // A null request fails at once with an empty message and never shows the progress
        // indicator.
        if (request == null) {
            mView.get().showError("");
            return;
        }
        mView.showProgress();
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getStuSyncPracticeReport(request.getParams())).subscribe(new MvpDefaultObserver<StuReportResponse, StuReportView>(mView) {
            @Override
            protected void onSuccess(StuReportResponse response) {
                // The finally block hides progress even if showReport throws, since the exception
                // is only printed.
                try {
                    // A reply that is OK but has no result is treated as an error and shown with
                    // an empty message.
                    if (response != null && response.isOK() && response.result != null) {
                        mView.get().showReport(response);
                    } else {
                        mView.get().showError("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mView.hideProgress();
                }
            }

            @Override
            protected void onError(ApiException e) {
                // The hint comes from the error code alone, not from the exception message.
                String hint = ERROR.getDefaultHint(e.getCode());
                mView.get().showError(hint);
                mView.hideProgress();
            }
        });
    }

    public void redoCorrection(String token, String homeworkofflineid, String userId, String stuHwId) {
        // homeworkofflineid becomes the homework id and userId the student id; stuHwId is used
        // only for the local cleanup after success.
        ReDoRequest request = new ReDoRequest(token, homeworkofflineid, userId);
        mView.showProgress();
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).redoCardHomeworkByStudent(request.getParams())).subscribe(new MvpDefaultObserver<ReDoResponse, StuReportView>(mView) {
            @Override
            protected void onSuccess(ReDoResponse response) {
                //清除图片记录和批改结果
                UploadHelper.clearCorrectInfo(UserManager.INSTANCE.getUserId(), stuHwId, userId);
                // hideLoading is the view's only success signal here; nothing from the reply is
                // passed on.
                mView.get().hideLoading();
                mView.hideProgress();
            }

            @Override
            protected void onError(ApiException e) {
                String hint = ERROR.getDefaultHint(e.getCode());
                // Redo failures use showWarning, unlike report failures, which use showError.
                mView.get().showWarning(hint);
                mView.hideProgress();
            }
        });

    }
}
