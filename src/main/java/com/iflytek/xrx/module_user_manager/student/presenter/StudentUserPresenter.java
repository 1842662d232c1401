/*
 * Sends the student user request for a token and reports the outcome to an IStudentUserView.
 * getStudentUser turns the token into request parameters and sends them through the CommonService
 * endpoint via NetWorks. An observer bound to the presenter's view then forwards either the whole
 * response or the error's display message.
 */
package com.iflytek.xrx.module_user_manager.student.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.xrx.module_user_manager.common.CommonService;
import com.iflytek.xrx.module_user_manager.student.iview.IStudentUserView;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserRequest;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;

public class StudentUserPresenter extends BasePresenter<IStudentUserView> {


  public StudentUserPresenter(IStudentUserView iStudentUserView) {
    super(iStudentUserView);
  }

  /**
   * Each call starts a new request. The view then receives either onStudentUserSuccess or
   * onStudentUserError, and for errors only the display message of the ApiException reaches it.
   */
  public void getStudentUser(String token) {
    StudentUserRequest request = new StudentUserRequest();
    request.setToken(token);
    NetWorks.getInstance()
        .commonSendRequest(
            ServiceManager.getInstance()
                .getService(CommonService.class)
                .getStudentUser(request.getParams()))
        .subscribe(new MvpDefaultObserver<StudentUserResponse,IStudentUserView>(mView) {
          @Override
          protected void onSuccess(StudentUserResponse studentUserResponse) {
            mView.get().onStudentUserSuccess(studentUserResponse);
          }

          @Override
          protected void onError(ApiException error) {
            mView.get().onStudentUserError(error.getDisplayMessage());
          }
        });
  }
}
