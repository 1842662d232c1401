package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.ClassIcReportView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.ClassIcReportResponse;

/**
 * Observer for the class report request; the view is held weakly through the helper given to the
 * base class.
 */
class ClassIcReportPresenter$1 extends MvpDefaultObserver<ClassIcReportResponse, ClassIcReportView>
{
    final ClassIcReportPresenter presenter;

    ClassIcReportPresenter$1(ClassIcReportPresenter classIcReportPresenter, WeakReferenceHelper helper)
    {
        super(helper);
        presenter = classIcReportPresenter;
    }

    @Override
    protected void onError(ApiException apiException)
    {
        // Only the display message reaches the view, not the exception itself.
        mView.get().showClassReportError(apiException.getDisplayMessage());
    }

    @Override
    protected void onSuccess(ClassIcReportResponse response)
    {
        mView.get().showClassIcReport(response);
    }
}
