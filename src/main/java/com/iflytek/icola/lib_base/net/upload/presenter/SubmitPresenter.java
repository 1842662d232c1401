/*
 * Sends a student's homework submission and passes its progress to an ISubmitView. The view is
 * told the submission started before the request is built. It then gets either the SubmitResponse
 * or the ApiException, each paired with the caller's HomeworkSubmitTag, which may be null.
 */
package com.iflytek.icola.lib_base.net.upload.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.upload.SubmitServiceManager;
import com.iflytek.icola.lib_base.net.upload.iview.ISubmitView;
import com.iflytek.icola.lib_base.net.upload.tag.HomeworkSubmitTag;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitRequest;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;
import com.iflytek.icola.lib_base.presenter.BasePresenter;

public class SubmitPresenter extends BasePresenter<ISubmitView> {

    public SubmitPresenter(ISubmitView view) {
        super(view);
    }

    /**
     * Same as the five-argument version with a null tag, so the start notice gets a null homework
     * id.
     */
    public void submitContents(String stuSubmitModel, int hwType, String stuMainQuesList, String stuHwResList) {
        submitContents(stuSubmitModel, hwType, stuMainQuesList, stuHwResList, null);
    }

    public void submitContents(String stuSubmitModel, int hwType, String stuMainQuesList, String stuHwResList, HomeworkSubmitTag tag) {
        mView.get().onSubmitStart(tag != null ? tag.homework_id : null);
        SubmitRequest request = new SubmitRequest(stuSubmitModel, hwType, stuMainQuesList, stuHwResList);
        NetWorks.getInstance().commonSendRequest(SubmitServiceManager.submitContent(request))
                .subscribe(new MvpDefaultObserver<SubmitResponse, ISubmitView>(mView, tag) {
                    // Left empty: the start notice has already gone out through onSubmitStart
                    // before subscription.
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void onSuccess(SubmitResponse submitResponse) {
                        mView.get().onSubmitReturned(submitResponse, tag);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The exception itself is passed on, so the view decides what text to
                        // show.
                        mView.get().onSubmitError(e, tag);
                    }
                });
    }
}
