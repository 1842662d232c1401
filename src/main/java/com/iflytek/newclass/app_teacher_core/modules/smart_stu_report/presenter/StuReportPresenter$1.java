package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.StuReportView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportResponse;

/**
 * Observer for a single student's report. Failures show the display message; success passes the
 * response to the view unchanged.
 */
class StuReportPresenter$1 extends MvpDefaultObserver<StuReportResponse, StuReportView>
{
    final StuReportPresenter presenter;

    StuReportPresenter$1(StuReportPresenter stuReportPresenter, WeakReferenceHelper helper)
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
