package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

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
     * Requests the phase options and hands them to the view as DaoPhase models.
     */
    public void fetchTypeFilters(GetAssignHomeworkTypeFiltersRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<GetAssignHomeworkTypeFiltersResponse>> respObservale = myApi.getAssignHomeworkTypeFilters(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new AssignHomeworkTypeFilterPresenter$1(this, mView));
    }

    /**
     * Sends the chosen filters. On success the view posts them and ends the page.
     */
    public void saveTypeFilters(SetAssignHomeworkTypeFiltersRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<SetAssignHomeworkTypeFiltersResponse>> respObservale = myApi.setAssignHomeworkTypeFilters(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new AssignHomeworkTypeFilterPresenter$2(this, mView));
    }
}
