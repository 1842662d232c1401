/*
 * Fetches one student's English homework report and routes the outcome to a StuReportDataView.
 * loadStuReport sends the parameters of a request the caller has built through NetWorks. A
 * response counts as usable only when it is non-null, isOK() holds and result is set, and then the
 * whole response goes to showReport. Unusable responses and API errors both end in showError.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo.StuEnglishReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo.StuReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.view.StuReportDataView;

public class StuReportPresenter extends BasePresenter<StuReportDataView> {

    public StuReportPresenter(StuReportDataView view) {
        super(view);
    }

    public void loadStuReport(StuReportRequest request){
        TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        NetWorks.getInstance()
                .commonSendRequest(api.getStuEnglishReport(request.getParams()))
                .subscribe(new MvpDefaultObserver<StuEnglishReportResponse, StuReportDataView>(mView){
                    @Override
                    protected void onSuccess(StuEnglishReportResponse response) {
                        try {
                            // All three checks are needed, because a response that reports failure
                            // or lacks result would otherwise reach showReport.
                            if(response != null && response.isOK() && response.result != null){
                                mView.get().showReport(response);
                            } else {
                                mView.get().showError("");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The error code selects a default hint text, and that text is what the
                        // view displays.
                        String errorHint = ERROR.getDefaultHint(e.getCode());
                        mView.get().showError(errorHint);
                    }
                });
    }
}
