/*
 * Fetches the detail of one topic for a SmartDetailView. loadDetail wraps the topicId in a
 * GetSmartDetailRequest and sends its parameters through the getEnglishArticleDetail call of
 * TeacherHomeworkApi. It then hands the whole GetSmartDetailResponse, or the ApiException, to the
 * view.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartDetailRequest;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartDetailResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.view.SmartDetailView;

public class SmartDetailPresenter extends BasePresenter<SmartDetailView> {
    public SmartDetailPresenter(SmartDetailView view) {
        super(view);
    }

    /**
     * topicId is passed on without a null or empty check. Each call sends its own request, so two
     * quick calls give two onDetailLoaded or onDetailError callbacks in whatever order the replies
     * arrive.
     */
    public void loadDetail(String topicId) {
        GetSmartDetailRequest getSmartDetailRequest = new GetSmartDetailRequest(topicId);
        NetWorks.getInstance().commonSendRequest(NetServiceManager.getService(TeacherHomeworkApi.class)
                .getEnglishArticleDetail(getSmartDetailRequest.getParams()))
                .subscribe(new MvpDefaultObserver<GetSmartDetailResponse, SmartDetailView>(mView) {
                    @Override
                    protected void onSuccess(GetSmartDetailResponse getSmartDetailResponse) {
                        mView.get().onDetailLoaded(getSmartDetailResponse);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        // No retry is made; the exception is the only detail given to the view.
                        mView.get().onDetailError(apiException);
                    }
                });
    }
}
