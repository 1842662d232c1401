package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.net.CustomNetSubscriber;
import com.iflytek.icola.lib_base.net.NetError;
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
    Observable<GetSchoolBookFilterResponse> observable = api.getSchoolBookFilter(request.getParams());

    // Work runs on the io scheduler. Nothing here moves results back to the main thread, so the
    // view callbacks depend on commonSendRequest or CustomNetSubscriber for that.
    NetWorks.getInstance().commonSendRequest(observable)
        .subscribeOn(Schedulers.io())
        .subscribe(new CustomNetSubscriber<GetSchoolBookFilterResponse>(mView) {
          @Override
          public void onSuccess(GetSchoolBookFilterResponse getSchoolBookFilterResponse) {
            // A null response or null result is shown as a load error, so updateFilterView is only
            // reached with a non-null result.
            if(getSchoolBookFilterResponse == null || getSchoolBookFilterResponse.getResult() == null) {
              mView.showLoadError("获取数据为空");
              return;
            }
            mView.updateFilterView(getSchoolBookFilterResponse.getResult().getBookSeries());
          }

          @Override
          public void onError(NetError error) {
            mView.showLoadError(error.getMessage());
          }
        });
  }

  public void loadAssignCategories(){
    final GetAssignCategoryRequest request = new GetAssignCategoryRequest(UserManager.INSTANCE.getToken());

    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<GetAssignCategoryResponse> observable = api.getAssignCategory(request.getParams());

    NetWorks.getInstance().commonSendRequest(observable)
        .subscribeOn(Schedulers.io())
        .subscribe(new CustomNetSubscriber<GetAssignCategoryResponse>(mView) {
          @Override
          public void onSuccess(GetAssignCategoryResponse getAssignCategoryResponse) {
            // Same null guard as the filter load: updateWorkAssignCategoriesView only gets a
            // non-null result.
            if(getAssignCategoryResponse == null || getAssignCategoryResponse.getResult() == null){
              mView.showLoadError("获取数据为空");
              return;
            }
            mView.updateWorkAssignCategoriesView(getAssignCategoryResponse.getResult());
          }

          @Override
          public void onError(NetError error) {
            mView.showLoadError(error.getMessage());
          }
        });
  }

}
