package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListFiltersRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.GetHomeworkListFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoPhase;
import com.iflytek.newclass.app_teacher_core.modules.homework.model.DaoSortType;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.PhaseListView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Presenter that loads the phase and sort options for filtering the homework list.
 */
public class HomeworkListFilterPresenter extends BasePresenter<PhaseListView> {

    public final static int MODE_FIRST = 0;
    public final static int MODE_SECOND = 1;


    public HomeworkListFilterPresenter(PhaseListView mView) {
        super(mView);
    }

    /**
     * Both option lists come from one request and go to the view together in a single call.
     */
    public void fetchListFilters(GetHomeworkListFiltersRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<GetHomeworkListFiltersResponse> respObservale = myApi.getHomeworkListFilters(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new MvpDefaultObserver<GetHomeworkListFiltersResponse, PhaseListView>(mView) {
            @Override
            protected void onSuccess(GetHomeworkListFiltersResponse response) {
                GetHomeworkListFiltersResponse.ResultBean result = response.getResult();
                List<GetHomeworkListFiltersResponse.ResultBean.PhaseListBean> phases = result.getPhaseList();
                List<GetHomeworkListFiltersResponse.ResultBean.SortTypeListBean> sorts = result.getSortTypeList();
                ArrayList<DaoPhase> phaseModels = new ArrayList<>();
                ArrayList<DaoSortType> sortModels = new ArrayList<>();

                //学段列表
                if (phases != null && phases.size() > 0) {
                    // Each phase becomes a DaoPhase with code, name and description. A null or
                    // empty phase list leaves phaseModels empty.
                    for (GetHomeworkListFiltersResponse.ResultBean.PhaseListBean phase : phases) {
                        DaoPhase model = new DaoPhase();
                        model.setCode(phase.getCodeX());
                        model.setName(phase.getName());
                        model.setDesc(phase.getDesc());
                        phaseModels.add(model);
                    }
                }
                //排序列表
                if (sorts != null && sorts.size() > 0) {
                    // Sort types keep only code and name. A missing sort list does not affect the
                    // phases, and a missing phase list does not affect the sorts.
                    for (GetHomeworkListFiltersResponse.ResultBean.SortTypeListBean phase : sorts) {
                        DaoSortType model = new DaoSortType();
                        model.setCode(phase.getCodeX());
                        model.setName(phase.getName());
                        sortModels.add(model);
                    }
                }
                // Both lists are always passed, possibly empty, so the view can rebuild both
                // filters from one callback.
                mView.get().showListFilters(phaseModels, sortModels);
            }

            @Override
            protected void onError(ApiException e) {
                String message = ERROR.getDefaultHint(e.getCode());
                mView.get().showStatus(message);
            }
        });
    }
}
