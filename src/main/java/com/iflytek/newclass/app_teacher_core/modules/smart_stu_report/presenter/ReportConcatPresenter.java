/*
 * Loads a class report and then one student's report, and shows them together as a single
 * ReportModel. loadReport sends the class request. StudentReportRequestMapper copies the class
 * scores into a shared model and returns the student request. StudentReportObserver fills in the
 * student fields and passes the finished model to the ReportView. Each call creates its own model,
 * shared only by that call's mapper and observer. Because the student request is created inside
 * the mapper, the mapper always runs before the observer's onSuccess.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.ReportModel;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.ReportView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.ClassIcReportRequest;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.ClassIcReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportResponse;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.adapter.rxjava2.Result;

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
        ReportModel reportModel = new ReportModel();
        ClassIcReportRequest classIcReportRequest = new ClassIcReportRequest(hwId, classId);
        // Class report first, then the student report, both merged into one model
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).teaGetClassIcReport(classIcReportRequest.getParams()))
                .flatMap(new StudentReportRequestMapper(this, reportModel, stuHwId))
                .subscribe(new StudentReportObserver(this, mView, reportModel));
    }

    /**
     * Receives only the student response; the class data reaches it through the shared model
     * rather than through the stream.
     */
    private static class StudentReportObserver extends MvpDefaultObserver<StuReportResponse, ReportView>
    {
        final ReportConcatPresenter presenter;
        final ReportModel reportModel;

        StudentReportObserver(ReportConcatPresenter reportConcatPresenter, WeakReferenceHelper helper, ReportModel model)
        {
            super(helper);
            presenter = reportConcatPresenter;
            reportModel = model;
        }

        @Override
        protected void onError(ApiException apiException)
        {
            // Because flatMap forwards upstream errors, a failed class request also ends the
            // stream at this observer, so this callback covers failures of both calls.
            mView.get().showReportError(apiException.getDisplayMessage());
        }

        @Override
        protected void onSuccess(StuReportResponse response)
        {
            // The model already holds the class scores set in StudentReportRequestMapper, so after these
            // two fields it carries both reports.
            reportModel.mSmartResultModel = response.result.reportDetails;
            reportModel.stuScore = response.result.stuScore;
            mView.get().showReport(reportModel);
        }
    }

    /**
     * Bridges the two calls: it runs once for the class result and switches the stream over to the
     * student request.
     */
    private static class StudentReportRequestMapper implements Function<Result<ClassIcReportResponse>, ObservableSource<Result<StuReportResponse>>>
    {
        final ReportConcatPresenter reportConcatPresenter;
        final ReportModel reportModel;
        final String stuHwId;

        StudentReportRequestMapper(ReportConcatPresenter presenter, ReportModel model, String studentHomeworkId)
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
            // The body is read without checking Result.isError or the HTTP status. If the class
            // call failed, the exception thrown from apply ends the stream with an error and the
            // student request is never sent.
            reportModel.avgScore = classResult.avgScore;
            reportModel.maxScore = classResult.maxScore;
            reportModel.fullScore = classResult.fullScore;
            // The student request needs only stuHwId; hwId and classId were used solely for the
            // class call.
            StuReportRequest request = new StuReportRequest(stuHwId);
            return NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).teaViewStuReport(request.getParams()));
        }
    }
}
