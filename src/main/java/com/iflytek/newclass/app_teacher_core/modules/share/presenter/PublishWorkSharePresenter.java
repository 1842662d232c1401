/*
 * Fetches share info for one homework and reports the outcome to the attached view. publishWork
 * builds a request from the id, passes its parameter map to the homework API's share-info call,
 * and subscribes an observer bound to the view. A usable response goes to showPublishResult, and
 * anything else goes to showPublishError with a message. Both the success and the error path hide
 * the progress indicator, but nothing here shows it.
 */
package com.iflytek.newclass.app_teacher_core.modules.share.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.share.model.vo.PublishWorkShareRequest;
import com.iflytek.newclass.app_teacher_core.modules.share.model.vo.PublishWorkShareResponse;
import com.iflytek.newclass.app_teacher_core.modules.share.view.PublishWorkShareView;

import java.util.Map;

public class PublishWorkSharePresenter extends BasePresenter<PublishWorkShareView> {

    public PublishWorkSharePresenter(PublishWorkShareView view) {
        super(view);
    }

    public void publishWork(String hwId) {

        PublishWorkShareRequest request = new PublishWorkShareRequest(hwId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .getShareHomeworkInfo((Map) request.getParams()))
                .subscribe(new MvpDefaultObserver<PublishWorkShareResponse, PublishWorkShareView>(mView) {
                    @Override
                    protected void onSuccess(final PublishWorkShareResponse response) {
                        try {
                            // Success needs a non-null response, isOK() true and a non-null
                            // result; any other case gets a generic data-error message.
                            if (response != null && response.isOK() && response.getResult() != null) {
                                mView.get().showPublishResult(response);
                            } else {
                                mView.get().showPublishError("数据异常");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs in finally so progress is hidden even when a view call throws,
                            // because the catch only prints the exception.
                            mView.hideProgress();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Turns the error code into its default hint text for the view.
                        String desc = ERROR.getDefaultHint(e.getCode());
                        mView.get().showPublishError(desc);
                        mView.hideProgress();
                    }
                });
    }
}
