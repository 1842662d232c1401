/*
 * Loads the phase and subject options for the assign-homework filter from TeacherHomeworkApi, and
 * sends the teacher's selection back through the same API. Both public methods follow one path:
 * get the API from ServiceManager, build the call from request.getParams(), pass it through
 * NetWorks.commonSendRequest and subscribe a static nested observer. Each observer gets the
 * presenter's mView helper and reaches the view only through it. The presenter keeps no state of
 * its own between calls. The fetch observer turns the response beans into DaoPhase and DaoSubject
 * models before the view sees them, and the save observer forwards no response data.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

import android.text.TextUtils;
import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetAssignHomeworkTypeFiltersRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetAssignHomeworkTypeFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.SetAssignHomeworkTypeFiltersRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.SetAssignHomeworkTypeFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.PhaseView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * Presenter for the phase filter used when assigning homework. It loads the available phases with
 * their subjects, saves the teacher's choice and reports each result to a PhaseView.
 */
public class AssignHomeworkTypeFilterPresenter extends BasePresenter<PhaseView> {


    public AssignHomeworkTypeFilterPresenter(PhaseView mView) {
        super(mView);
    }

    /**
     * Requests the phase and subject tree and returns nothing. The view gets the tree later
     * through showPhases, or a hint through showError on failure.
     */
    public void fetchTypeFilters(GetAssignHomeworkTypeFiltersRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<GetAssignHomeworkTypeFiltersResponse>> respObservale = myApi.getAssignHomeworkTypeFilters(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new TypeFiltersObserver(this, mView));
    }

    /**
     * Sends the chosen filters. On success the view posts them and ends the page.
     */
    public void saveTypeFilters(SetAssignHomeworkTypeFiltersRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<SetAssignHomeworkTypeFiltersResponse>> respObservale = myApi.setAssignHomeworkTypeFilters(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new SaveTypeFiltersObserver(this, mView));
    }

    /**
     * Being static, it holds no implicit reference to the enclosing presenter. The presenter is
     * kept only through the explicit field, and the view only through the helper passed to super.
     */
    private static class TypeFiltersObserver extends MvpDefaultObserver<GetAssignHomeworkTypeFiltersResponse,PhaseView> {

        final AssignHomeworkTypeFilterPresenter presenter;

        TypeFiltersObserver(AssignHomeworkTypeFilterPresenter presenter, WeakReferenceHelper helper) {
            super(helper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(GetAssignHomeworkTypeFiltersResponse response) {
            ArrayList<DaoPhase> daoPhases = new ArrayList<>();
            // A null or empty phase list leaves daoPhases empty, and showPhases is still called
            // with that empty list, so the view must handle zero phases. response.getResult() is
            // read without a null check, so a success is expected to carry a result object.
            if (response.getResult().getPhaseList() == null || response.getResult().getPhaseList().size() <= 0) {
            } else {
                for (GetAssignHomeworkTypeFiltersResponse.ResultBean.PhaseListBean phaseListBean : response.getResult().getPhaseList()) {
                    DaoPhase daoPhase = new DaoPhase();
                    // Null or empty codes and names become "", so the models never carry null
                    // text. The selected flags are copied unchanged.
                    daoPhase.setCode(TextUtils.isEmpty(phaseListBean.getCodeX()) ? "" : phaseListBean.getCodeX());
                    daoPhase.setName(TextUtils.isEmpty(phaseListBean.getName()) ? "" : phaseListBean.getName());
                    daoPhase.setSelected(phaseListBean.isIsSelected());
                    // Subjects are rebuilt for each phase. A phase with a null or empty subject
                    // list still gets an empty list, never null.
                    ArrayList<DaoSubject> daoSubjects = new ArrayList();
                    if (phaseListBean.getSubjectList() == null || phaseListBean.getSubjectList().size() <= 0) {

                    } else {
                        for (GetAssignHomeworkTypeFiltersResponse.ResultBean.PhaseListBean.SubjectListBean subjectListBean : phaseListBean.getSubjectList()) {
                            DaoSubject daoSubject = new DaoSubject();
                            daoSubject.setCode(TextUtils.isEmpty(subjectListBean.getCodeX()) ? "" : subjectListBean.getCodeX());
                            daoSubject.setName(TextUtils.isEmpty(subjectListBean.getName()) ? "" : subjectListBean.getName());
                            daoSubject.setSelected(subjectListBean.isIsSelected());
                            daoSubjects.add(daoSubject);
                        }
                    }
                    daoPhase.setSubjects(daoSubjects);
                    daoPhases.add(daoPhase);
                }
            }
            // showPhases is called once, with the whole list, after every phase has been built.
            mView.get().showPhases(daoPhases);

        }

        @Override
        protected void onError(ApiException exception) {
            // The hint is looked up by the exception's code through ERROR.getDefaultHint, not
            // taken from the server's message text.
            String hint = ERROR.getDefaultHint(exception.getCode());
            mView.get().showError(hint);
        }
    }

    /**
     * On a successful save, only onFiltersSaved is called on the view. Failures go to showSaveFiltersError rather
     * than showError.
     */
    private static class SaveTypeFiltersObserver extends MvpDefaultObserver<SetAssignHomeworkTypeFiltersResponse,PhaseView> {

        final AssignHomeworkTypeFilterPresenter presenter;

        SaveTypeFiltersObserver(AssignHomeworkTypeFilterPresenter assignHomeworkTypeFilterPresenter, WeakReferenceHelper helper) {
            super(helper);
            this.presenter = assignHomeworkTypeFilterPresenter;
        }

        @Override
        protected void onSuccess(SetAssignHomeworkTypeFiltersResponse response) {
            // No field of the save response is read. Only the fact that the call succeeded reaches
            // the view.
            mView.get().onFiltersSaved();
        }

        @Override
        protected void onError(ApiException exception) {
            String hint = ERROR.getDefaultHint(exception.getCode());
            mView.get().showSaveFiltersError(hint);
        }
    }
}
