/*
 * Fetches the detail of a card-type homework and hands the outcome to the attached view.
 * loadDetail builds a request from the homework id, sends it through the shared network service
 * and subscribes an observer. On success the observer passes the whole response to
 * showCardTypeDetail. On error it passes the exception's display message to showError. The view is
 * given at construction and reached through mView in both callbacks.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.view.HomeworkDetailView;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vo.CardTypeHomeworkDetailRequest;
import com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vo.CardTypeHomeworkDetailResponse;

public class CardTypeHomeworkDetailPresenter extends BasePresenter<HomeworkDetailView> {

    public CardTypeHomeworkDetailPresenter(HomeworkDetailView view) {
        super(view);
    }

    public void loadDetail(String hwId) {
        CardTypeHomeworkDetailRequest request = new CardTypeHomeworkDetailRequest(hwId);
        // The call only starts the request here; the outcome arrives later in one of the observer
        // callbacks, not as a return value of loadDetail.
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getCardTypeHomeworkDetail(request.getParams()))
                .subscribe(new MvpDefaultObserver<CardTypeHomeworkDetailResponse, HomeworkDetailView>(mView) {
                    @Override
                    protected void onSuccess(CardTypeHomeworkDetailResponse response) {
                        mView.get().showCardTypeDetail(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e.getDisplayMessage());
                    }
                });
    }

}
