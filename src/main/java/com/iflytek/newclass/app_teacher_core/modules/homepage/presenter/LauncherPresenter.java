/*
 * Asks the server for version update information and turns the reply into a VersionInfoModel for
 * the homepage view. checkVersion builds the API call from the request's parameters, sends it
 * through the shared NetWorks helper and subscribes with an observer bound to the presenter's
 * view. On success the nested reply fields are copied into a new model and passed to
 * showVersionInfo. On failure the error code decides between reporting no version and showing an
 * error hint.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.homepage.view.HomepageView;
import com.iflytek.newclass.app_teacher_core.modules.homepage.bean.CheckVersionInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.homepage.bean.CheckVersionInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.homepage.model.VersionInfoModel;

public class LauncherPresenter  extends BasePresenter<HomepageView> {

    public LauncherPresenter(HomepageView view) {
        super(view);
    }

    public void checkVersion(CheckVersionInfoRequest request){
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).checkUpdateInfo(request.getParams()))
                .subscribe(new MvpDefaultObserver<CheckVersionInfoResponse, HomepageView>(mView) {
                    @Override
                    protected void onSuccess(CheckVersionInfoResponse response) {
                        // Id, app, channel, time, version, version code and type come from the
                        // nested update-info object, while both descriptions and the download URL
                        // come from result itself.
                        CheckVersionInfoResponse.ResultBean result = response.getResult();
                        VersionInfoModel versionInfoModel = new VersionInfoModel();
                        versionInfoModel.setId(result.getVersionUpdateInfo().getId());
                        versionInfoModel.setAppNo(result.getVersionUpdateInfo().getAppNo());
                        versionInfoModel.setChannelNo(result.getVersionUpdateInfo().getChannelNo());
                        versionInfoModel.setUpdateTime(result.getVersionUpdateInfo().getUpdateTime());
                        versionInfoModel.setUpdateToVersion(result.getVersionUpdateInfo().getUpdateToVersion());
                        versionInfoModel.setUpdateToVersionCode(result.getVersionUpdateInfo().getUpdateToVersionCode());
                        versionInfoModel.setUpdateType(result.getVersionUpdateInfo().getUpdateType());
                        versionInfoModel.setVersionUpdateDesc(result.getVersionUpdateDesc());
                        versionInfoModel.setVersionDesc(result.getVersionDesc());
                        versionInfoModel.setVersionDownUrl(result.getVersionDownUrl());
                        mView.get().showVersionInfo(versionInfoModel);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // An ApiException with code 200 is not shown as an error: the view gets
                        // null instead of a model, so showVersionInfo has to accept null.
                        if (e.getCode() == 200){
                            mView.get().showVersionInfo(null);
                        }else {
                            // Every other code is turned into default hint text by
                            // ERROR.getDefaultHint and shown through showError.
                            String hint = ERROR.getDefaultHint(e.getCode());
                            mView.get().showError(hint);
                        }
                    }
                });

    }
}
