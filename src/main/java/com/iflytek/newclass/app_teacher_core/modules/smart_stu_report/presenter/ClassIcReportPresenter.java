package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.ClassIcReportView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.ClassIcReportRequest;

/**
 * Loads the class-wide report for one homework and class and hands the result to the view.
 */
public class ClassIcReportPresenter extends BasePresenter<ClassIcReportView>
{

    public ClassIcReportPresenter(ClassIcReportView classIcReportView)
    {
        super(classIcReportView);
    }

    public void loadClassIcReport(String hwId, String classId)
    {
        ClassIcReportRequest request = new ClassIcReportRequest(hwId, classId);
        // The observer receives mView, the weak holder from BasePresenter, rather than the view
        // itself.
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).teaGetClassIcReport(request.getParams())).subscribe(new ClassIcReportPresenter$1(this, mView));
    }

}
