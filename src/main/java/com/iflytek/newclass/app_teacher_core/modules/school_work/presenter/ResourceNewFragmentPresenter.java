package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.net.CustomNetSubscriber;
import com.iflytek.icola.lib_base.net.NetError;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.ResourceInfo;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.WorkBean;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetTeachingAssistantResourceRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetTeachingAssistantResourceResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.WorkResourceView;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.Observable;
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
   * loadChapter picks the view update. 3 updates the chapter arrow and 2 the chapter list. Any
   * other value updates the left section, and also the arrow when a term is given. With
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
    Observable<GetTeachingAssistantResourceResponse> observable = api.getTeachingAssistantResource(request.getParams());

    // Unlike the work-list request, no subscribeOn scheduler is set on this chain.
    NetWorks.getInstance().commonSendRequest(observable)
        .subscribe(new CustomNetSubscriber<GetTeachingAssistantResourceResponse>(mView) {
          @Override
          public void onSuccess(GetTeachingAssistantResourceResponse getResponse) {
            if (getResponse == null || getResponse.getResult() == null) {
              mView.showLoadError("获取数据为空");
              return;
            }
            if (loadChapter == 3) {
              mView.updateChapterArrowView(getResponse.getResult());

            } else if (loadChapter == 2) {
              mView.updateChapterView(getResponse.getResult());

            } else {
              // The flag follows term, not the code actually sent. With loadChapter 1 and a term
              // it is true although no term code went out.
              mView.updateLeftSectionView(getResponse.getResult(), term!=null);

              if (term!=null) {
                mView.updateChapterArrowView(getResponse.getResult());
              }
            }
          }

          @Override
          public void onError(NetError error) {
            mView.showLoadError(error.getMessage());
          }
        });
  }

  public void fetchWorkList(String hwTitle, String subjectId, String clsId, String gradeId, String assignStartTime, String assignEndTime, final boolean refresh, int pageIndex, boolean showLoad) {

    if (showLoad) {
      mView.showProgress();
    }

    // This variant has no term or teacher filter. Both are sent as empty strings.
    final GetWorkListRequest request = new GetWorkListRequest(UserManager.INSTANCE.getToken(), pageIndex, PAGE_SIZE, hwTitle, assignStartTime, assignEndTime, subjectId, clsId,gradeId,"","");

    TeacherHomeworkApi api = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
    Observable<GetWorkListResponse> observable = api.getWorkList(request.getParams());

    NetWorks.getInstance().commonSendRequest(observable)
        .subscribeOn(Schedulers.io())
        .flatMap(new Function<GetWorkListResponse, ObservableSource<Object>>() {
          @Override
          public ObservableSource<Object> apply(@NonNull GetWorkListResponse response) throws Exception {

            List<GetWorkListResponse.ResultBean.SchoolWorkListBean> records = response.getResult().getSchoolWorkList();

            // An empty page means "no content" on a refresh but "no more pages" when appending.
            if (records.size() == 0) {
              if (refresh) {
                return Observable.just((Object) WorkResourceView.WorkAction.UPDATE_CONTENT_EMPTY);
              } else {
                return Observable.just((Object) WorkResourceView.WorkAction.UPDATE_NO_MORE);
              }
            }

            // Each work is followed by its child homeworks, keeping children directly under their
            // parent in one list.
            List<WorkBean> workList = new ArrayList<>();

            for(GetWorkListResponse.ResultBean.SchoolWorkListBean work : records) {
              workList.add(WorkBean.fromSchoolWork(work));
              if(work.getChildHomeworkList() != null && work.getChildHomeworkList().size() != 0) {
                for (GetWorkListResponse.ResultBean.ChildHomeworkListBean c : work.getChildHomeworkList()) {
                  workList.add(WorkBean.fromChildHomeWork(c));
                }
              }
            }

            return Observable.just((Object) workList);

          }
        })
        .subscribe(new CustomNetSubscriber<Object>(mView) {
          @Override
          public void onSuccess(Object s) {

            if (s instanceof WorkResourceView.WorkAction) {
              mView.updateStatus(refresh, (WorkResourceView.WorkAction) s);
            } else {
              // The flatMap only emits a WorkAction or a List<WorkBean>, so this cast holds.
              List<WorkBean> records = (List<WorkBean>) s;
              if (refresh) {
                mView.updateWorkList(records);
              } else {
                mView.updateWorkListWithMore(records);
              }
            }
          }

          @Override
          public void onError(NetError error) {
            mView.showLoadError(error.getMessage());
          }
        });

  }
}
