/*
 * Drives a view that browses a tree of teaching-assistant resources and also pages through
 * school-work lists. loadResources requests one level of nodes for a grade and term.
 * ResourceObserver turns each returned bean into a ResourceInfo tagged with its level, root and
 * parent, then hands that level to the view. On the work-list side, loadWorkList restarts at page
 * 1, and loadNextWorkPage works out the next page from the number of held items. WorkListMapper
 * unwraps the reply and records the server count in pageIndex, and WorkListObserver replaces or
 * extends workList. Progress is shown on request and hidden after each outcome.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.ResourceInfo;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetTeachingAssistantResourceRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetTeachingAssistantResourceResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.WorkResourceView;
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

public class ResourceNewFragmentPresenter extends BasePresenter<WorkResourceView> {

  /**
   * Sent as the page size in every work-list request and used to turn the held item count into a
   * page number.
   */
  private static final int PAGE_SIZE = 10;

  /**
   * WorkListObserver clears this on a refresh and appends each page to it; loadNextWorkPage reads
   * its size.
   */
  List<GetWorkListResponse.ResultBean.SchoolWorkListBean> workList = new ArrayList<>();

  /**
   * WorkListMapper sets this to the server's school-work count, and WorkListObserver passes it to
   * showWorkList.
   */
  int pageIndex = 0;

  public ResourceNewFragmentPresenter(WorkResourceView view) {
    super(view);
  }

  public void loadWorkList(String hwTitle, String subjectId, String clsId, String gradeId, String assignStartTime, String assignEndTime, boolean showLoad) {
    fetchWorkList(hwTitle, subjectId, clsId, gradeId, assignStartTime, assignEndTime, true, 1, showLoad);
  }

  public void loadNextWorkPage(String hwTitle, String subjectId, String clsId, String gradeId, String assignStartTime, String assignEndTime) {
    // The next page is ceil(size / 10 + 1). For example, 10 held items gives page 2, 15 gives
    // ceil(2.5) = 3, and none gives 1.
    fetchWorkList(hwTitle, subjectId, clsId, gradeId, assignStartTime, assignEndTime, false, (int) Math.ceil(workList.size() * 1.0 / PAGE_SIZE + 1), false);
  }

  /**
   * loadChapter is the level of the loaded nodes; grade is their root and term their father. With
   * loadChapter 1 the term code is left out of the request even if a term is passed.
   */
  public void loadResources(boolean showload, ResourceInfo grade, ResourceInfo term,
                            String stageId, String subjectId, String teacherId,
                            final int loadChapter) {

    if(showload){
      mView.showProgress();
    }

    // A null grade sends a null grade code, and a null term sends a null term code, the same as
    // loadChapter 1 does.
    final GetTeachingAssistantResourceRequest request = new GetTeachingAssistantResourceRequest(
        UserManager.INSTANCE.getToken(),
        grade==null? null:grade.getCode(),
        term==null || loadChapter==1 ? null:term.getCode(),
        stageId,
        subjectId,
        teacherId);
    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<Result<GetTeachingAssistantResourceResponse>> observable = api.getTeachingAssistantResource(request.getParams());

    // The observer receives loadChapter as the level and grade and term as root and parent, so the
    // reply can be placed in the tree without a lookup.
    NetWorks.getInstance().commonSendRequest(observable)
        .subscribe(new ResourceObserver(this, mView, loadChapter, grade, term, showload));
  }

  public void fetchWorkList(String hwTitle, String subjectId, String clsId, String gradeId, String assignStartTime, String assignEndTime, final boolean refresh, int pageIndex, boolean showLoad) {

    if (showLoad) {
      mView.showProgress();
    }

    // This variant takes no term or teacher id, so both are sent as empty strings.
    final GetWorkListRequest request = new GetWorkListRequest(UserManager.INSTANCE.getToken(), pageIndex, PAGE_SIZE, hwTitle, assignStartTime, assignEndTime, subjectId, clsId,gradeId,"","");

    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<Result<GetWorkListResponse>> observable = api.getSchoolWorkList(request.getParams());

    NetWorks.getInstance().commonSendRequest(observable)
        .subscribeOn(Schedulers.io())
        .flatMap(new WorkListMapper(this))
        .subscribe(new WorkListObserver(this, mView, refresh));

  }

    /**
     * Holds the context of one loadResources call: level, root, parent and whether loading was
     * shown.
     */
    private static class ResourceObserver extends MvpDefaultObserver<GetTeachingAssistantResourceResponse, WorkResourceView> {
        final ResourceNewFragmentPresenter presenter;
        final int level;
        final ResourceInfo rootResource;
        final ResourceInfo fatherResource;
        final boolean isShowLoading;

        ResourceObserver( final ResourceNewFragmentPresenter presenter, WeakReferenceHelper referenceHelper, int level,ResourceInfo rootResource,ResourceInfo fatherResource,boolean isShowLoading) {
            super(referenceHelper);
            this.presenter = presenter;
            this.level = level;
            this.rootResource = rootResource;
            this.fatherResource = fatherResource;
            this.isShowLoading = isShowLoading;
        }

        @Override
        protected void onSuccess(GetTeachingAssistantResourceResponse response) {
            List<ResourceInfo> resourceInfos = new ArrayList<>();
            List<GetTeachingAssistantResourceResponse.ResultBean> result = response.getResult();
            if (result != null && result.size() > 0){
                for (GetTeachingAssistantResourceResponse.ResultBean resultBean: result) {
                    ResourceInfo resourceInfo = new ResourceInfo();
                    resourceInfo.setCode(resultBean.getCodeX());
                    resourceInfo.setName(resultBean.getName());
                    resourceInfo.setType(resultBean.getType());
                    resourceInfo.setHasSubNode(resultBean.isHasSubNode());
                    resourceInfo.setClickable(resultBean.isIsClickable());
                    resourceInfo.setLevel(level);
                    // Every new node starts collapsed.
                    resourceInfo.setExpand(false);
                    // When there is no root, each node becomes its own root. For example, a load
                    // with grade null gives every returned node itself as root, and a later load
                    // that passes such a node as grade gives its children that node as root.
                    resourceInfo.setRootResourceInfo(rootResource == null ? resourceInfo :  rootResource);
                    resourceInfo.setFatherResourceInfo(fatherResource);
                    resourceInfos.add(resourceInfo);
                }
            }
            // This is called even when the result is null or empty, in which case the view
            // receives an empty list.
            mView.get().showResourceInfo(rootResource,fatherResource,level,resourceInfos);
            // Progress was shown only when showload was true, so it is hidden only in that case,
            // on both success and error.
            if (isShowLoading){
                mView.hideProgress();
            }
        }

        @Override
        protected void onError(ApiException e) {
            mView.get().showError(e);
            if (isShowLoading){
                mView.hideProgress();
            }
        }
    }

    private static class WorkListObserver extends MvpCommonObserver<List<GetWorkListResponse.ResultBean.SchoolWorkListBean>, WorkResourceView> {
        final ResourceNewFragmentPresenter presenter;
        final boolean isRefresh;

        WorkListObserver( final ResourceNewFragmentPresenter presenter, WeakReferenceHelper referenceHelper, boolean isRefresh) {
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
            // Only the newly received page goes to the view, together with the refresh flag and
            // the stored server count.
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
        final ResourceNewFragmentPresenter presenter;
        WorkListMapper( final ResourceNewFragmentPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public ObservableSource<List<GetWorkListResponse.ResultBean.SchoolWorkListBean>> apply( final Result<GetWorkListResponse> result) throws Exception {
            final GetWorkListResponse getWorkListResponse = result.response().body();
            List<GetWorkListResponse.ResultBean.SchoolWorkListBean> schoolWorkListBeans = new ArrayList<>();

            // A null body or a reply that is not OK becomes an empty list, so onSuccess still runs
            // and a refresh then empties workList.
            if (getWorkListResponse != null && getWorkListResponse.isOK()) {
                schoolWorkListBeans = getWorkListResponse.getResult().getSchoolWorkList();
                presenter.pageIndex =  getWorkListResponse.getResult().getSchoolWorkCount();
            }
            return Observable.just(schoolWorkListBeans);
        }
    }
}
