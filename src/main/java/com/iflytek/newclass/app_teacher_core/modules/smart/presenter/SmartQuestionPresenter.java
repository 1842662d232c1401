/*
 * Loads the filter options and the question list for a SmartQuestionView. loadFilters and
 * loadQuestions are independent: each builds its request, sends getParams() through a
 * TeacherHomeworkApi call wrapped by NetWorks.commonSendRequest, and forwards the response or
 * ApiException to the view. No values are kept between calls, so every code and page setting must
 * be supplied again on each loadQuestions call.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartFilterRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartFilterResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartQuestionRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartQuestionResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.view.SmartQuestionView;

public class SmartQuestionPresenter extends BasePresenter<SmartQuestionView> {
    public SmartQuestionPresenter(SmartQuestionView view) {
        super(view);
    }

    /**
     * Only the phase and subject are sent; the five lists of the reply arrive together in
     * onFilterLoaded.
     */
    public void loadFilters(String phaseCode, String subjectCode) {
        GetSmartFilterRequest getSmartFilterRequest = new GetSmartFilterRequest(phaseCode, subjectCode);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class)
                .getFiltrationType(getSmartFilterRequest.getParams()))
                .subscribe(new MvpDefaultObserver<GetSmartFilterResponse, SmartQuestionView>(mView) {
                    @Override
                    protected void onSuccess(GetSmartFilterResponse getSmartFilterResponse) {
                        mView.get().onFilterLoaded(getSmartFilterResponse);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        mView.get().onFilterError(apiException);
                    }
                });
    }

    /**
     * Example: pageIndex 2, pageSize 10 and isRefresh false send a request holding 2 and 10, and
     * the reply reaches onQuestionLoaded(response, false). isRefresh is not sent; it only tags the
     * callback.
     */
    public void loadQuestions(String phaseCode, String subjectCode,
                              String themeCode, String inspectCode,
                              String discourseCodes, String gradeCodes,
                              String areaCodes, int pageIndex, int pageSize,
                              boolean isRefresh) {
        // Argument order must match the GetSmartQuestionRequest constructor exactly, since seven
        // of the values are Strings and a swap would still compile.
        GetSmartQuestionRequest getSmartQuestionRequest = new GetSmartQuestionRequest(phaseCode, subjectCode,
                themeCode, inspectCode, discourseCodes, gradeCodes, areaCodes, pageIndex, pageSize);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class)
                .newGetEnglishArticleList(getSmartQuestionRequest.getParams()))
                .subscribe(new MvpDefaultObserver<GetSmartQuestionResponse, SmartQuestionView>(mView) {
                    @Override
                    protected void onSuccess(GetSmartQuestionResponse getSmartQuestionResponse) {
                        // isRefresh is captured per call, so overlapping calls each report their
                        // own flag even if their replies return out of order.
                        mView.get().onQuestionLoaded(getSmartQuestionResponse, isRefresh);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // Errors carry the same flag, so the view can tell which kind of load
                        // failed.
                        mView.get().onQuestionError(apiException, isRefresh);
                    }
                });
    }
}
