/*
 * Sends a request that sets or clears the excellent flag of one smart article and reports the
 * result to an ExcellentFlagView. setExcellentFlag picks the request from the flag's current value
 * and sends it with a loading message. ExcellentFlagObserver then passes the response, stamped
 * with that same value, to the view on success, or calls onExcellentFlagCleared on failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view.ExcellentFlagView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.SmartArticleExcellentFlagRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.SmartArticleExcellentFlagResponse;

public class SmartArticleExcellentFlagPresenter extends BasePresenter<ExcellentFlagView>
{

    public SmartArticleExcellentFlagPresenter(ExcellentFlagView excellentFlagView)
    {
        super(excellentFlagView);
    }

    public void setExcellentFlag(String id, boolean isExcellent)
    {
        SmartArticleExcellentFlagRequest request;
        // isExcellent is the state before the change: false sends the mark-excellent request, and
        // true sends the unmark request.
        if (!isExcellent)
        {
            request = SmartArticleExcellentFlagRequest.createExcellent(id);
        } else
        {
            request = SmartArticleExcellentFlagRequest.createNotExcellent(id);
        }
        // The observer gets a loading message and true for showLoading, so its base class is asked
        // to show progress while the call runs.
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).setSmartArticleExellentFlag(request.getParams())).subscribe(new ExcellentFlagObserver(this, mView, "\u6B63\u5728\u8BBE\u7F6E...", true, isExcellent));
    }

    private static class ExcellentFlagObserver extends MvpDefaultObserver<SmartArticleExcellentFlagResponse, ExcellentFlagView>
    {
        final SmartArticleExcellentFlagPresenter presenter;
        final boolean isExcellent;

        ExcellentFlagObserver(SmartArticleExcellentFlagPresenter flagPresenter, WeakReferenceHelper helper, String loadingMessage, boolean showLoading, boolean excellent)
        {
            super(helper, loadingMessage, showLoading);
            presenter = flagPresenter;
            isExcellent = excellent;
        }

        @Override
        protected void onError(ApiException apiException)
        {
            // The view learns of the failure without the error's message.
            mView.get().onExcellentFlagCleared();
        }

        @Override
        protected void onSuccess(SmartArticleExcellentFlagResponse response)
        {
            // The view receives the isExcellent value given to setExcellentFlag, which is the
            // state before the request, not a value from the server.
            response.isExcellent = isExcellent;
            mView.get().showExcellentFlag(response);
        }
    }
}
