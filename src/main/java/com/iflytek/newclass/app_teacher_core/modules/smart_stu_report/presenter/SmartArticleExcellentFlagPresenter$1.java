package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.ExcellentFlagView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.SmartArticleExcellentFlagResponse;

/**
 * Observer for setting the excellent flag; the base class shows the loading message while the
 * request runs when showLoading is true.
 */
class SmartArticleExcellentFlagPresenter$1 extends MvpDefaultObserver<SmartArticleExcellentFlagResponse, ExcellentFlagView>
{
    final SmartArticleExcellentFlagPresenter presenter;
    final boolean isExcellent;

    SmartArticleExcellentFlagPresenter$1(SmartArticleExcellentFlagPresenter flagPresenter, WeakReferenceHelper helper, String loadingMessage, boolean showLoading, boolean excellent)
    {
        super(helper, loadingMessage, showLoading);
        presenter = flagPresenter;
        isExcellent = excellent;
    }

    @Override
    protected void onError(ApiException apiException)
    {
        // Any failure reports the flag as cleared, and the error message is not shown.
        mView.get().onExcellentFlagCleared();
    }

    @Override
    protected void onSuccess(SmartArticleExcellentFlagResponse response)
    {
        // The value from the server is replaced by the flag that was passed to setExcellentFlag.
        response.isExcellent = isExcellent;
        mView.get().showExcellentFlag(response);
    }
}
