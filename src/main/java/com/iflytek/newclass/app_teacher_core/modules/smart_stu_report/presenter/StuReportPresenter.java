/*
 * Fetches one student's report for a homework submission and passes it to a StuReportView.
 * loadStuReport builds the request from the student homework id alone and sends it through
 * NetWorks using TeacherHomeworkApi. A nested observer forwards the full response on success, or
 * only the exception's display message on failure. ReportConcatPresenter sends this same student
 * request after its class request.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.StuReportView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportResponse;

public class StuReportPresenter extends BasePresenter<StuReportView>
{

    public StuReportPresenter(StuReportView stuReportView)
    {
        super(stuReportView);
    }

    public void loadStuReport(String stuHwId)
    {
        StuReportRequest request = new StuReportRequest(stuHwId);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).teaViewStuReport(request.getParams())).subscribe(new StudentReportObserver(this, mView));
    }

    /**
     * Static, so it holds no implicit outer instance; the view is reached through the weak
     * reference helper handed to the base observer.
     */
    private static class StudentReportObserver extends MvpDefaultObserver<StuReportResponse, StuReportView>
    {
        final StuReportPresenter presenter;

        StudentReportObserver(StuReportPresenter stuReportPresenter, WeakReferenceHelper helper)
        {
            super(helper);
            presenter = stuReportPresenter;
        }

        @Override
        protected void onError(ApiException apiException)
        {
            mView.get().showStuReportError(apiException.getDisplayMessage());
        }

        @Override
        protected void onSuccess(StuReportResponse response)
        {
            mView.get().showStuReport(response);
        }
    }
}
