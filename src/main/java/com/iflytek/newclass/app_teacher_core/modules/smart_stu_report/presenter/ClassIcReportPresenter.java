/*
 * Fetches the class-wide report for one homework and class and passes the outcome to a
 * ClassIcReportView. loadClassIcReport turns the two ids into request params, sends them through
 * NetWorks using the TeacherHomeworkApi service, and subscribes a nested observer built with the
 * presenter's view reference. On success the view gets the whole response; on failure it gets only
 * the exception's display message.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.ClassIcReportView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.ClassIcReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.ClassIcReportResponse;

public class ClassIcReportPresenter extends BasePresenter<ClassIcReportView>
{

    public ClassIcReportPresenter(ClassIcReportView classIcReportView)
    {
        super(classIcReportView);
    }

    public void loadClassIcReport(String hwId, String classId)
    {
        ClassIcReportRequest request = new ClassIcReportRequest(hwId, classId);
        // Every call sends a fresh request with its own observer, and nothing here cancels or
        // tracks an earlier one, so overlapping calls each reach the view in whatever order they
        // finish.
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).teaGetClassIcReport(request.getParams())).subscribe(new ClassReportObserver(this, mView));
    }

    private static class ClassReportObserver extends MvpDefaultObserver<ClassIcReportResponse, ClassIcReportView>
    {
        final ClassIcReportPresenter presenter;

        ClassReportObserver(ClassIcReportPresenter classIcReportPresenter, WeakReferenceHelper helper)
        {
            super(helper);
            presenter = classIcReportPresenter;
        }

        @Override
        protected void onError(ApiException apiException)
        {
            mView.get().showClassReportError(apiException.getDisplayMessage());
        }

        @Override
        protected void onSuccess(ClassIcReportResponse response)
        {
            mView.get().showClassIcReport(response);
        }
    }
}
