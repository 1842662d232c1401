package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.StuReportView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportRequest;

/**
 * Loads one student's report by student homework id and passes either the response or the error
 * message to the view.
 */
public class StuReportPresenter extends BasePresenter<StuReportView>
{

    public StuReportPresenter(StuReportView stuReportView)
    {
        super(stuReportView);
    }

    public void loadStuReport(String stuHwId)
    {
        StuReportRequest request = new StuReportRequest(stuHwId);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).teaViewStuReport(request.getParams())).subscribe(new StuReportPresenter$1(this, mView));
    }
}
