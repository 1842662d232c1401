package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetAssignHomeworkTypeFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSubject;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.PhaseView;

import java.util.ArrayList;

/**
 * Turns the phases in the response, each with its subjects, into DaoPhase and DaoSubject objects
 * for the PhaseView, keeping the server's order and selected flags.
 */
class AssignHomeworkTypeFilterPresenter$1 extends MvpDefaultObserver<GetAssignHomeworkTypeFiltersResponse,PhaseView> {

    final AssignHomeworkTypeFilterPresenter this$0;

    AssignHomeworkTypeFilterPresenter$1(AssignHomeworkTypeFilterPresenter this$0, WeakReferenceHelper helper) {
        super(helper);
        this.this$0 = this$0;
    }

    @Override
    protected void onSuccess(GetAssignHomeworkTypeFiltersResponse response) {
        ArrayList<DaoPhase> daoPhases = new ArrayList<>();
        // A null or empty phase list is not an error: showPhases still runs, with an empty list.
        if (response.getResult().getPhaseList() == null || response.getResult().getPhaseList().size() <= 0) {
        } else {
            for (GetAssignHomeworkTypeFiltersResponse.ResultBean.PhaseListBean phaseListBean : response.getResult().getPhaseList()) {
                DaoPhase daoPhase = new DaoPhase();
                // Null or empty codes and names become "", so the view never receives null strings
                // here.
                daoPhase.setCode(TextUtils.isEmpty(phaseListBean.getCodeX()) ? "" : phaseListBean.getCodeX());
                daoPhase.setName(TextUtils.isEmpty(phaseListBean.getName()) ? "" : phaseListBean.getName());
                daoPhase.setSelected(phaseListBean.isIsSelected());
                ArrayList<DaoSubject> daoSubjects = new ArrayList();
                // A phase with no subjects still gets an empty, non-null subject list.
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
        mView.get().showPhases(daoPhases);

    }

    @Override
    protected void onError(ApiException exception) {
        String hint = ERROR.getDefaultHint(exception.getCode());
        mView.get().showError(hint);
    }
}
