/*
 * Loads the school-work resource list for a view. It optionally shows a progress indicator and
 * builds a GetResourceListRequest from the current user token and the given codes. It sends the
 * request through TeacherHomeworkApi.getSchoolWorkResource by way of NetWorks.commonSendRequest,
 * then subscribes an MvpDefaultObserver. On success the observer hands the response to
 * showResourceList; on failure it passes the ApiException to showError. Both paths then call
 * hideProgress.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetResourceListRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetResourceListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.ResourceListView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

public class GetResourceListPresenter extends BasePresenter<ResourceListView> {

    public GetResourceListPresenter(ResourceListView mView) {
        super(mView);
    }

    /**
     * Takes the codes in the order schoolId, gradeCode, subjectCode, phaseCode. When showProgress
     * is false, no indicator is shown, but both callbacks still call hideProgress.
     */
    public void loadResourceList(String schoolId, String gradeCode, String subjectCode, String phaseCode, boolean showProgress) {
        if (showProgress){
            mView.showProgress();
        }
        // Reads the token at call time and reorders the arguments to match the request
        // constructor: token, schoolId, phaseCode, subjectCode, gradeCode.
        GetResourceListRequest getResourceListRequest = new GetResourceListRequest(UserManager.INSTANCE.getToken(),schoolId,phaseCode,subjectCode,gradeCode);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance()
            .getService(TeacherHomeworkApi.class)
            .getSchoolWorkResource(getResourceListRequest.getParams()))
      .subscribe(new MvpDefaultObserver<GetResourceListResponse, ResourceListView>(mView) {

        @Override
        protected void onSuccess(GetResourceListResponse getResourceInfoResponse) {
          // Delivers the response to the view first, then hides the progress indicator.
          mView.get().showResourceList(getResourceInfoResponse);
            mView.hideProgress();
        }

        @Override
        protected void onError(ApiException e) {
            // The failure path mirrors success: it reports the ApiException, then hides progress,
            // so the indicator does not stay on after an error.
            mView.get().showError(e);
            mView.hideProgress();
        }
      });
    }
}
