package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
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

  private static final int PAGE_SIZE = 10;

  List<GetWorkListResponse.ResultBean.SchoolWorkListBean> workList = new ArrayList<>();

  int pageIndex = 0;

  public ResourceNewFragmentPresenter(WorkResourceView view) {
    super(view);
  }

  public void loadWorkList(String hwTitle, String subjectId, String clsId, String gradeId, String assignStartTime, String assignEndTime, boolean showLoad) {
    // A full reload always asks for page 1 with refresh set, so the view replaces its list.
    fetchWorkList(hwTitle, subjectId, clsId, gradeId, assignStartTime, assignEndTime, true, 1, showLoad);
  }

  public void loadNextWorkPage(String hwTitle, String subjectId, String clsId, String gradeId, String assignStartTime, String assignEndTime) {
    // Next page is ceil(size / 10 + 1) from the workList field. For example, 20 items gives page
    // 3.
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

    // grade and term may be null. Their codes are then sent as null.
    final GetTeachingAssistantResourceRequest request = new GetTeachingAssistantResourceRequest(
        UserManager.INSTANCE.getToken(),
        grade==null? null:grade.getCode(),
        term==null || loadChapter==1 ? null:term.getCode(),
        stageId,
        subjectId,
        teacherId);
    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<Result<GetTeachingAssistantResourceResponse>> observable = api.getTeachingAssistantResource(request.getParams());

    // Unlike the work-list request, no subscribeOn scheduler is set on this chain.
    NetWorks.getInstance().commonSendRequest(observable)
        .subscribe(new ResourceNewFragmentPresenter$1(this, mView, loadChapter, grade, term, showload));
  }

  public void fetchWorkList(String hwTitle, String subjectId, String clsId, String gradeId, String assignStartTime, String assignEndTime, final boolean refresh, int pageIndex, boolean showLoad) {

    if (showLoad) {
      mView.showProgress();
    }

    // This variant has no term or teacher filter. Both are sent as empty strings.
    final GetWorkListRequest request = new GetWorkListRequest(UserManager.INSTANCE.getToken(), pageIndex, PAGE_SIZE, hwTitle, assignStartTime, assignEndTime, subjectId, clsId,gradeId,"","");

    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<Result<GetWorkListResponse>> observable = api.getSchoolWorkList(request.getParams());

    NetWorks.getInstance().commonSendRequest(observable)
        .subscribeOn(Schedulers.io())
        .flatMap(new ResourceNewFragmentPresenter$3(this))
        .subscribe(new ResourceNewFragmentPresenter$2(this, mView, refresh));

  }
}
