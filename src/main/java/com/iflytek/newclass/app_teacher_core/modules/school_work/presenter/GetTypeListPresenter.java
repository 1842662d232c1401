package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetAssignCategoryRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetAssignCategoryResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetSchoolBookFilterRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetSchoolBookFilterResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.TypeListView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the book-series filter and the assignment categories for the type list. Every outcome
 * reaches the view as an update call or as showLoadError.
 */
public class GetTypeListPresenter extends BasePresenter<TypeListView> {

  public GetTypeListPresenter(TypeListView view) {
    super(view);
  }

  public void loadSchoolBookFilter(String stageCode, String sublectCode) {

    // The token is read at call time, so each request carries whichever user is logged in at that
    // moment.
    final GetSchoolBookFilterRequest request = new GetSchoolBookFilterRequest(UserManager.INSTANCE.getToken(), stageCode, sublectCode);

    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<Result<GetSchoolBookFilterResponse>> observable = api.getSchoolBookFilter(request.getParams());

    // Work runs on the io scheduler. Nothing here moves results back to the main thread, so the
    // view callbacks depend on commonSendRequest or CustomNetSubscriber for that.
    NetWorks.getInstance().commonSendRequest(observable)
        .subscribeOn(Schedulers.io())
        .subscribe(new GetTypeListPresenter$1(this, mView));
  }

  public void loadAssignCategories(){
    final GetAssignCategoryRequest request = new GetAssignCategoryRequest(UserManager.INSTANCE.getToken());

    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<Result<GetAssignCategoryResponse>> observable = api.getAssignCategory(request.getParams());

    NetWorks.getInstance().commonSendRequest(observable)
        .subscribeOn(Schedulers.io())
        .subscribe(new GetTypeListPresenter$2(this, mView));
  }

}
