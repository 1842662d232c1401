/*
 * Loads knowledge-point mastery for one homework and class and hands it to a KnowledgeResultView.
 * loadKnowledge shows progress and sends a token/hwId/classId map through NetWorks. The observer
 * then calls onKnowledgeLoaded or onKnowledgeFailed, and hides progress in both the success and
 * the error callback.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.KnowledgeResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.view.KnowledgeResultView;

import java.util.HashMap;

/**
 * Description:知识点分析
 */
public class KnowledgePresenter extends BasePresenter<KnowledgeResultView>{

    public KnowledgePresenter(KnowledgeResultView mView) {
        super(mView);
    }

    /**
     * 查询知识点
     */
    public void loadKnowledge(String token,String hwId, String classId) {
        // Progress is shown synchronously before the request is sent; each callback below hides it
        // again.
        mView.showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("token",token);
        params.put("hwId",hwId);
        params.put("classId",classId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getTeaSyncPracticeKnowledgeMastery(params))
                .subscribe(new MvpDefaultObserver<KnowledgeResponse, KnowledgeResultView>(mView) {
                    @Override
                    protected void onSuccess(KnowledgeResponse response) {
                        try {
                            // A null reply, a failed isOK() or a null result all count as failure,
                            // reported with an empty hint rather than an error text.
                            if (response != null && response.isOK() && response.result != null) {
                                mView.get().onKnowledgeLoaded(response);
                            } else {
                                // 加载失败
                                mView.get().onKnowledgeFailed("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block hides progress even when a view callback throws,
                            // because the catch only prints the exception.
                            mView.hideProgress();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        String hint = ERROR.getDefaultHint(e.getCode());
                        // Failure is reported before hideProgress, so the hint reaches the view
                        // while the indicator is still shown.
                        mView.get().onKnowledgeFailed(hint);
                        mView.hideProgress();
                    }
                });
    }

}
