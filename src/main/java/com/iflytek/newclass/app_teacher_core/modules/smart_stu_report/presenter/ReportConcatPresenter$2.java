package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.ReportModel;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.ClassIcReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportResponse;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

/**
 * Runs once the class report arrives and turns it into the student report request, so the two
 * calls always happen in sequence.
 */
class ReportConcatPresenter$2 implements Function<Result<ClassIcReportResponse>, ObservableSource<Result<StuReportResponse>>>
{
    final ReportConcatPresenter reportConcatPresenter;
    final ReportModel reportModel;
    final String stuHwId;

    ReportConcatPresenter$2(ReportConcatPresenter presenter, ReportModel model, String studentHomeworkId)
    {
        reportConcatPresenter = presenter;
        reportModel = model;
        stuHwId = studentHomeworkId;
    }

    @Override
    public ObservableSource<Result<StuReportResponse>> apply(Result<ClassIcReportResponse> result)
        throws Exception
    {
        // Copy the class-wide scores, then request the student's own report
        ClassIcReportResponse.Result classResult = result.response().body().result;
        // These writes go into the same model instance the final observer receives. They must
        // happen before the next request is returned, because the observer only adds the student
        // fields.
        reportModel.avgScore = classResult.avgScore;
        reportModel.maxScore = classResult.maxScore;
        reportModel.fullScore = classResult.fullScore;
        StuReportRequest request = new StuReportRequest(stuHwId);
        return NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).teaViewStuReport(request.getParams()));
    }
}
