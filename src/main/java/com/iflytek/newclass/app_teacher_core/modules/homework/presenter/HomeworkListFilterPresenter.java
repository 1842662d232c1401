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
import com.iflytek.newclass.app_teacher_core.modules.homework.view.PhaseListView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

/**
 * Presenter that loads the phase, subject, class and homework type options for filtering the
 * homework list.
 */
public class HomeworkListFilterPresenter extends BasePresenter<PhaseListView> {

    public final static int MODE_FIRST = 0;
    public final static int MODE_SECOND = 1;


    public HomeworkListFilterPresenter(PhaseListView mView) {
        super(mView);
    }

    /**
     * The whole option tree comes from one request and goes to the view in a single call.
     */
    public void fetchListFilters(GetHomeworkListFiltersRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<GetHomeworkListFiltersResponse>> respObservale = myApi.getHomeworkListFilters(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new HomeworkListFilterPresenter$1(this, mView));
    }
}
