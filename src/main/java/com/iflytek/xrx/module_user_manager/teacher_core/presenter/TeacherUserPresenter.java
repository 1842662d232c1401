/*
 * Fetches the core teacher user for a token and gives the ITeacherUserView in mView either the
 * TeacherUserResponse or the error's display message.
 */
package com.iflytek.xrx.module_user_manager.teacher_core.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.common.CommonService;
import com.iflytek.xrx.module_user_manager.teacher.iview.ITeacherUserView;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserRequest;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;

public class TeacherUserPresenter extends BasePresenter<ITeacherUserView> {

    public TeacherUserPresenter(ITeacherUserView iTeacherUserView) {
        super(iTeacherUserView);
    }

    public void getTeacherUser(String token) {
        TeacherUserRequest request = new TeacherUserRequest();
        // The token goes on a TeacherUserRequest, whose params are sent to getTeacherCoreUser.
        request.setToken(token);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(CommonService.class).getTeacherCoreUser(request.getParams()))
                .subscribe(new MvpDefaultObserver<TeacherUserResponse, ITeacherUserView>(mView) {
                    @Override
                    protected void onSuccess(TeacherUserResponse teacherUserResponse) {
                        // The view gets the whole response and reads its result itself.
                        mView.get().onTeacherUserSuccess(teacherUserResponse);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the display message is passed on, not the exception.
                        mView.get().onTeacherUserError(e.getDisplayMessage());
                    }
                });
    }

}
