/*
 * Sends one class's correction settings for a homework (type, rule and student deadline) and
 * reports the outcome to the view. Success passes the whole response, and failure passes only the
 * exception's display message.
 */
package com.iflytek.module_mark_homework.modules.correct.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.module_mark_homework.modules.correct.iview.ICorrectTypeInstallView;
import com.iflytek.module_mark_homework.modules.correct.model.vo.CorrectTypeInstallRequest;
import com.iflytek.module_mark_homework.modules.correct.model.vo.CorrectTypeInstallResponse;
import com.iflytek.module_mark_homework.net.MarkService;

public class CorrectTypeInstallPresenter extends BasePresenter<ICorrectTypeInstallView> {
    
    public CorrectTypeInstallPresenter(ICorrectTypeInstallView view) {
        super(view);
    }

    /**
     * correctType and correctRule should be codes from CorrectTypeInstallRequest, for example
     * CORR_TYPE_AI (6) with CORR_RULE_QUESTION (2). deadline is stored unchanged as stuDeadline.
     */
    public void getCorrectTypeInstall(String hwId,String classId,@CorrectTypeInstallRequest.CorrectType int correctType,
                                      long deadline,@CorrectTypeInstallRequest.CorrectRule int correctRule){
        CorrectTypeInstallRequest request = new CorrectTypeInstallRequest(hwId,classId);
        request.setCorrectRule(correctRule);
        request.setCorrectType(correctType);
        request.setStuDeadline(deadline);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager
                        .getInstance()
                        .getService(MarkService.class)
                        .getCorrectTypeInstall(request.getParams()))
                .subscribe(new MvpDefaultObserver<CorrectTypeInstallResponse, ICorrectTypeInstallView>
                        (mView, null, true) {

                    @Override
                    protected void onSuccess(CorrectTypeInstallResponse result) {
                        mView.get().onCorrectTypeInstallSuccess(result);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The view receives only the display text, not the exception itself.
                        mView.get().onCorrectTypeInstallError(e.getDisplayMessage());
                    }
                });
    }
}
