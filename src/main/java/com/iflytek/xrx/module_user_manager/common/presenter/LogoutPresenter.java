/*
 * Sends the current session token from UserManager to the logout service and passes the server's
 * reply or error message to ILogoutView. It changes no local user state or saved credentials
 * itself.
 */
package com.iflytek.xrx.module_user_manager.common.presenter;

import android.annotation.SuppressLint;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.common.CommonService;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILogoutView;
import com.iflytek.xrx.module_user_manager.common.model.vo.LogoutRequest;

public class LogoutPresenter extends BasePresenter<ILogoutView> {

    public LogoutPresenter(ILogoutView view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void logout() {
        // Reads the token at call time, so the logout targets whichever session UserManager holds
        // at that moment.
        LogoutRequest request = new LogoutRequest(UserManager.INSTANCE.getToken());
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(CommonService.class).logout(request.getParams())
        ).subscribe(new MvpDefaultObserver<BaseResponse, ILogoutView>(mView) {

            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                mView.get().onLogoutSuccess(baseResponse);
            }

            @Override
            protected void onError(ApiException e) {
                // Only the failure's display message reaches the view, not the exception.
                mView.get().onLogoutError(e.getDisplayMessage());
            }
        });
    }
}
