package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.ReportModel;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.ReportView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportResponse;

/**
 * Final observer of the chained class and student requests. Errors from either request arrive here
 * in onError.
 */
class ReportConcatPresenter$1 extends MvpDefaultObserver<StuReportResponse, ReportView>
{
    final ReportConcatPresenter presenter;
    final ReportModel reportModel;

    ReportConcatPresenter$1(ReportConcatPresenter reportConcatPresenter, WeakReferenceHelper helper, ReportModel model)
    {
        super(helper);
        presenter = reportConcatPresenter;
        reportModel = model;
    }

    @Override
    protected void onError(ApiException apiException)
    {
        mView.get().showReportError(apiException.getDisplayMessage());
    }

    @Override
    protected void onSuccess(StuReportResponse response)
    {
        // The model already holds the class scores set in ReportConcatPresenter$2, so after these
        // two fields it carries both reports.
        reportModel.mSmartResultModel = response.result.reportDetails;
        reportModel.stuScore = response.result.stuScore;
        mView.get().showReport(reportModel);
    }
}
