/*
 * Fetches the knowledge point selection list from TeacherHomeworkApi and hands the outcome to its
 * view. loadKnowledgePoints builds a request from three codes, sends it through
 * NetWorks.commonSendRequest and subscribes an MvpDefaultObserver bound to mView; success goes to
 * showKnowledgePoints and failure to showError.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetServiceManager;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.KnowledgePointSelectListRequest;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.KnowledgePointSelectListResponse;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.view.KnowledgePointSelectListView;

public class KnowledgePointSelectListPresenter extends BasePresenter<KnowledgePointSelectListView> {

    public KnowledgePointSelectListPresenter(KnowledgePointSelectListView view) {
        super(view);
    }

    /**
     * Each call starts a new, independent request; nothing here cancels or merges earlier ones, so
     * overlapping calls each deliver their own result.
     */
    public void loadKnowledgePoints(String phaseCode,String subjectCode,String homeworkTypeCode){
        KnowledgePointSelectListRequest request = new KnowledgePointSelectListRequest(phaseCode,subjectCode,homeworkTypeCode);

        NetWorks.getInstance().commonSendRequest(NetServiceManager
                .getService(TeacherHomeworkApi.class).getKnowledgePointSelectList(request.getParams()))
                .subscribe(new MvpDefaultObserver<KnowledgePointSelectListResponse, KnowledgePointSelectListView>(mView) {
                    @Override
                    protected void onSuccess(KnowledgePointSelectListResponse response) {
                        // The whole response is passed on unchanged; unpacking it is left to the
                        // view.
                        mView.get().showKnowledgePoints(response);

                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e);
                    }
                });
    }

}
