package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.ReportModel;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.ReportView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.ClassIcReportRequest;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;

/**
 * Loads the class report and a student's report as one chain and shows them together through a
 * single ReportModel.
 */
public class ReportConcatPresenter extends BasePresenter<ReportView>
{

    private ClassIcReportPresenter classIcReportPresenter;
    private StuReportPresenter stuReportPresenter;

    public ReportConcatPresenter(ReportView reportView)
    {
        super(reportView);
    }

    public void loadReport(String hwId, String classId, String stuHwId)
    {
        // Each call creates a fresh model, so two loads in flight never write into the same
        // object.
        ReportModel reportModel = new ReportModel();
        ClassIcReportRequest classIcReportRequest = new ClassIcReportRequest(hwId, classId);
        // Class report first, then the student report, both merged into one model
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).teaGetClassIcReport(classIcReportRequest.getParams()))
                .flatMap(new ReportConcatPresenter$2(this, reportModel, stuHwId))
                .subscribe(new ReportConcatPresenter$1(this, mView, reportModel));
    }
}
