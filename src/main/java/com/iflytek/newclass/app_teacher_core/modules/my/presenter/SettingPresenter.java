/*
 * Sends a logout request for the given token through TeacherHomeworkApi.loginOut and reports its
 * progress to an UpgradeView.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.presenter;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.my.view.UpgradeView;

public class SettingPresenter extends BasePresenter<UpgradeView> {

    public SettingPresenter(UpgradeView iView) {
        super(iView);
    }

    /**
     * Progress is shown before the request starts and hidden first in both the success and error
     * callbacks, so whichever callback runs closes it. Success then calls showLoading while an
     * error calls hideLoading, and the ApiException itself is not shown to the user.
     */
    public void submitSettings(String token) {
        mView.get().showProgress();
        NetWorks.getInstance()
                .commonSendRequest(
                        ServiceManager.getInstance()
                                .getService(TeacherHomeworkApi.class)
                                .loginOut(token))
                .subscribe(new MvpDefaultObserver<BaseResponse, UpgradeView>(mView) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        mView.get().hideProgress();
                        mView.get().showLoading();
                    }

                    @Override
                    protected void onError(ApiException apie) {
                        mView.get().hideProgress();
                        mView.get().hideLoading();
                    }
                });

    }
}
