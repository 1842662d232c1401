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

/**
 * Presenter for the phase filter used when assigning homework. It loads the available phases,
 * saves the teacher's choice and reports each result to a PhaseView.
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
        Observable<GetAssignHomeworkTypeFiltersResponse> respObservale = myApi.getAssignHomeworkTypeFilters(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new MvpDefaultObserver<GetAssignHomeworkTypeFiltersResponse, PhaseView>(mView) {
            @Override
            protected void onSuccess(GetAssignHomeworkTypeFiltersResponse response) {
                GetAssignHomeworkTypeFiltersResponse.ResultBean result = response.getResult();
                List<GetAssignHomeworkTypeFiltersResponse.ResultBean.PhaseListBean> phases = result.getPhaseList();
                ArrayList<DaoPhase> phaseModels = new ArrayList<>();

                // A null or empty phase list still reaches the view as an empty list, so the view
                // always gets a callback.
                if (phases != null && phases.size() > 0) {
                    for (GetAssignHomeworkTypeFiltersResponse.ResultBean.PhaseListBean phase : phases) {
                        DaoPhase model = new DaoPhase();
                        model.setCode(phase.getCodeX());
                        model.setName(phase.getName());
                        model.setDesc(phase.getDesc());
                        phaseModels.add(model);
                    }
                }
                mView.get().showFilters(phaseModels);
            }

            @Override
            protected void onError(ApiException e) {
                // The message is derived from the error code through ERROR, not taken from a
                // server hint.
                String message = ERROR.getDefaultHint(e.getCode());
                mView.get().showStatus(message);
            }
        });
    }

    /**
     * Sends the chosen filters. The view ends the page only when the response code is 1000.
     */
    public void saveTypeFilters(SetAssignHomeworkTypeFiltersRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<SetAssignHomeworkTypeFiltersResponse> respObservale = myApi.setAssignHomeworkTypeFilters(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new MvpDefaultObserver<SetAssignHomeworkTypeFiltersResponse, PhaseView>(mView) {
            @Override
            protected void onSuccess(SetAssignHomeworkTypeFiltersResponse response) {

                // The hint is shown before the code check, so the user sees it whatever code comes
                // back.
                mView.get().showHint(response.getHint());
                // Any code other than 1000 leaves the page open.
                if (response.getCode() == 1000) {
                    mView.get().endPage();
                }
            }

            @Override
            protected void onError(ApiException e) {
                String message = ERROR.getDefaultHint(e.getCode());
                mView.get().showStatus(message);
            }
        });
    }
}
