/*
 * Loads the teacher's school-work list one page at a time and keeps every loaded item in workList.
 * loadWorkList starts over at page 1, and loadNextWorkPage works out the next page from how many
 * items are held; both go through fetchWorkList. WorkListMapper unwraps the Retrofit Result into
 * the item list and stores the server's count in pageIndex. WorkListObserver then replaces or
 * extends workList and passes the page, the refresh flag and pageIndex to the view. Progress is
 * shown only when requested and is hidden after either success or error.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.WorkListView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业列表Presenter
 *
 */

public class GetWorkListPresenter extends BasePresenter<WorkListView> {

  /**
   * Sent as the page size in every request, and also used to turn the number of held items into a
   * page number.
   */
  private static final int PAGE_SIZE = 10;

  /**
   * Shared with WorkListObserver, which clears it on a refresh and appends each page;
   * loadNextWorkPage reads its size.
   */
  List<GetWorkListResponse.ResultBean.SchoolWorkListBean> workList = new ArrayList<>();

  /**
   * WorkListMapper sets this to the server's school-work count, not to a page number, and
   * WorkListObserver passes it to showWorkList.
   */
  int pageIndex = 0;

  public GetWorkListPresenter(WorkListView view) {
    super(view);
  }

  public void loadWorkList(String hwTitle, String subjectId, String clsId, String gradeId,String termId,String teacherId, String assignStartTime, String assignEndTime, boolean showLoad) {
    fetchWorkList(hwTitle, subjectId, clsId, gradeId, termId,teacherId,assignStartTime, assignEndTime, true, 1, showLoad);
  }

  public void loadNextWorkPage(String hwTitle, String subjectId, String clsId, String gradeId,String termId,String teacherId, String assignStartTime, String assignEndTime) {
    // The next page is ceil(size / 10 + 1). With 20 held items this gives 3; with 25 items it
    // gives ceil(3.5) = 4; with an empty list it gives 1.
    fetchWorkList(hwTitle, subjectId, clsId, gradeId, termId,teacherId,assignStartTime, assignEndTime, false, (int) Math.ceil(workList.size() * 1.0 / PAGE_SIZE + 1), false);
  }

  /**
   * The page goes to the view as a list of papers; refresh decides replace versus append.
   */
  public void fetchWorkList(String hwTitle, String subjectId, String clsId, String gradeId,String termId,String teacherId, String assignStartTime, String assignEndTime, final boolean refresh, int pageIndex, boolean showLoad) {

    if (showLoad) {
      mView.showProgress();
    }

    // The pageIndex sent here is the method parameter, which shadows the field of the same name.
    final GetWorkListRequest request = new GetWorkListRequest(UserManager.INSTANCE.getToken(), pageIndex, PAGE_SIZE, hwTitle, assignStartTime, assignEndTime, subjectId, clsId,gradeId,termId,teacherId);

    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<Result<GetWorkListResponse>> observable = api.getSchoolWorkList(request.getParams());

    NetWorks.getInstance().commonSendRequest(observable)
        .subscribeOn(Schedulers.io())
        .flatMap(new WorkListMapper(this))
        .subscribe(new WorkListObserver(this, mView, refresh));

  }

    private static class WorkListObserver extends MvpCommonObserver<List<GetWorkListResponse.ResultBean.SchoolWorkListBean>, WorkListView> {
        final GetWorkListPresenter presenter;
        final boolean isRefresh;

        WorkListObserver( final GetWorkListPresenter presenter, WeakReferenceHelper referenceHelper, boolean isRefresh) {
            super(referenceHelper);
            this.presenter = presenter;
            this.isRefresh = isRefresh;
        }

        @Override
        protected void onSuccess(List<GetWorkListResponse.ResultBean.SchoolWorkListBean> list) {
            // Clearing only on refresh makes a refresh replace the held items, while a next-page
            // load appends to them.
            if (isRefresh) {
                presenter.workList.clear();
            }
            presenter.workList.addAll(list);
            // The view receives only this page, not the whole workList, together with the flag
            // that tells it whether to replace or append.
            mView.get().showWorkList(list,isRefresh,presenter.pageIndex);
            mView.hideProgress();
        }

        @Override
        protected void onError(ApiException e) {
            mView.get().showLoadError(e,isRefresh);
            mView.hideProgress();
        }
    }

    private static class WorkListMapper implements Function<Result<GetWorkListResponse>, ObservableSource<List<GetWorkListResponse.ResultBean.SchoolWorkListBean>>> {
        final GetWorkListPresenter presenter;

        WorkListMapper( final GetWorkListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public ObservableSource<List<GetWorkListResponse.ResultBean.SchoolWorkListBean>> apply( final Result<GetWorkListResponse> result) throws Exception {
            final GetWorkListResponse getWorkListResponse = result.response().body();
            List<GetWorkListResponse.ResultBean.SchoolWorkListBean> schoolWorkListBeans = new ArrayList<>();

            // A null body or a reply that is not OK produces an empty list instead of an error, so
            // onSuccess still runs; on a refresh, that empties workList.
            if (getWorkListResponse != null && getWorkListResponse.isOK()) {
                schoolWorkListBeans = getWorkListResponse.getResult().getSchoolWorkList();
                presenter.pageIndex =  getWorkListResponse.getResult().getSchoolWorkCount();
            }
            return Observable.just(schoolWorkListBeans);
        }
    }
}
