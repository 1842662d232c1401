/*
 * Fetches share-page information, a subject name and a URL, for one homework and delivers it to a
 * ShareResultView. Only hwId is sent, without the token or class id that the other report queries
 * use. Progress is shown before the request and hidden in the success and error callbacks.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.ShareResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.view.ShareResultView;

import java.util.HashMap;

public class SharePresenter extends BasePresenter<ShareResultView> {

    public SharePresenter(ShareResultView mView) {
        super(mView);
    }

    /**
     * 查询分享信息
     */
    public void loadShare(String hwId) {
        mView.showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The map holds a single hwId entry for getSharePageInfo.
        params.put("hwId",hwId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getSharePageInfo(params))
                .subscribe(new MvpDefaultObserver<ShareResponse, ShareResultView>(mView) {
                    @Override
                    protected void onSuccess(ShareResponse response) {
                        try {
                            // Only a non-null reply with isOK() and a non-null result reaches
                            // onShareLoaded; otherwise onShareFailed gets an empty hint.
                            if (response != null && response.isOK() && response.result != null) {
                                mView.get().onShareLoaded(response);
                            } else {
                                // 加载失败
                                mView.get().onShareFailed("");
                            }
                        } catch (Exception e) {
                            // An exception from a view callback is printed and swallowed; the
                            // finally block still hides progress.
                            e.printStackTrace();
                        } finally {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // ERROR turns the exception code into a default hint, which is shown
                        // through onShareFailed.
                        String hint = ERROR.getDefaultHint(e.getCode());
                        mView.get().onShareFailed(hint);
                        mView.hideProgress();
                    }
                });
    }
}
