/*
 * Asks the server whether an update exists and reports back to the view. The request goes through
 * UpdateService, and the body is mapped into CheckUpdateInfoModel on the io scheduler. The result
 * is delivered on the main thread, where its version code is compared with
 * TDevice.getVersionCode() to choose between onNewVersion and onNoNewVersion. API errors go to
 * onCheckUpdateInfoError.
 */
package com.iflytek.lib_update.presenter;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.iview.ICheckUpdateInfoView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;
import com.iflytek.lib_update.model.vo.CheckUpdateInfoRequest;
import com.iflytek.lib_update.model.vo.CheckUpdateInfoResponse;
import com.iflytek.lib_update.net.UpdateService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.adapter.rxjava2.Result;

public class CheckUpdateInfoPresenter extends BasePresenter<ICheckUpdateInfoView> {
    public CheckUpdateInfoPresenter(ICheckUpdateInfoView view) {
        super(view);
    }

    /**
     * The second argument fills the request's versionNo field, so callers pass the version string
     * that the server compares against.
     */
    public void getCheckUpdateInfo(String appNo, String versionCode) {
        CheckUpdateInfoRequest checkUpdateInfoRequest = new CheckUpdateInfoRequest(appNo, versionCode);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(UpdateService.class).getCheckUpdateInfo(checkUpdateInfoRequest.getParams()))
                .observeOn(Schedulers.io())

                // 将服务器返回结果转换为更新信息模型
                .map(new Function<Result<CheckUpdateInfoResponse>, CheckUpdateInfoModel>() {
                    @Override
                    public CheckUpdateInfoModel apply(Result<CheckUpdateInfoResponse> response) throws Exception {
                        // Reads the parsed body from the wrapped retrofit Response; all model
                        // fields come from its nested result.
                        CheckUpdateInfoResponse updateInfoResponse = response.response().body();
                        CheckUpdateInfoResponse.Result result = updateInfoResponse.result;
                        CheckUpdateInfoModel checkUpdateInfoModel = new CheckUpdateInfoModel(
                                result.versionDesc,
                                result.versionNo,
                                result.versionCode);
                        checkUpdateInfoModel.updateDesc = result.versionUpdateDesc;
                        // This mapping always sets isDownloaded to false, because a fresh server
                        // answer says nothing about local files.
                        checkUpdateInfoModel.isDownloaded = false;
                        checkUpdateInfoModel.apkUrl = result.versionDownUrl;
                        checkUpdateInfoModel.md5 = result.fileMD5;

                        try {
                            // A null or empty updateType, or one that Integer.valueOf rejects,
                            // gives 2. For example "1" gives 1, while "" and "abc" both give 2
                            // through the catch below.
                            checkUpdateInfoModel.updateType = TextUtils.isEmpty(result.updateType) ? 2 : Integer.valueOf(result.updateType);
                        } catch (Exception e2) {
                            checkUpdateInfoModel.updateType = 2;
                        }
                        return checkUpdateInfoModel;
                    }
                })
                //转到主线程更新UI。
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpCommonObserver<CheckUpdateInfoModel, ICheckUpdateInfoView>(mView) {

                    @Override
                    protected void onSuccess(CheckUpdateInfoModel checkUpdateInfoModel) {
                        // A strictly greater code means an update; for example server 12 against
                        // local 11 calls onNewVersion, while 11 against 11 calls onNoNewVersion. A
                        // null model also lands in onNoNewVersion, passed as null.
                        if (checkUpdateInfoModel != null && checkUpdateInfoModel.versionCode > TDevice.getVersionCode()) {
                            mView.get().onNewVersion(checkUpdateInfoModel);
                        } else {
                            mView.get().onNoNewVersion(checkUpdateInfoModel);
                        }

                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the display message of the ApiException reaches the view.
                        mView.get().onCheckUpdateInfoError(e.getDisplayMessage());
                    }
                });
    }

}
