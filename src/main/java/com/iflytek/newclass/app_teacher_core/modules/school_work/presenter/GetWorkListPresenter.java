package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.net.CustomNetSubscriber;
import com.iflytek.icola.lib_base.net.NetError;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.WorkBean;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListRequest;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.WorkListView;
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

public class GetWorkListPresenter extends BasePresenter<WorkListView> {

  /**
   * Sent with every request and also used by loadNextWorkPage to work out the next page number.
   */
  private static final int PAGE_SIZE = 10;

  List<GetWorkListResponse.ResultBean.SchoolWorkListBean> workList = new ArrayList<>();

  int pageIndex = 0;

  public GetWorkListPresenter(WorkListView view) {
    super(view);
  }

  /**
   * A full reload always asks for page 1 with refresh set, so the view replaces its list instead
   * of appending.
   */
  public void loadWorkList(String hwTitle, String subjectId, String clsId, String gradeId,String termId,String teacherId, String assignStartTime, String assignEndTime, boolean showLoad) {
    fetchWorkList(hwTitle, subjectId, clsId, gradeId, termId,teacherId,assignStartTime, assignEndTime, true, 1, showLoad);
  }

  public void loadNextWorkPage(String hwTitle, String subjectId, String clsId, String gradeId,String termId,String teacherId, String assignStartTime, String assignEndTime) {
    // Next page is ceil(size / 10 + 1), taken from the workList field. For example, 20 items gives
    // page 3 and 25 items gives ceil(3.5) = 4.
    fetchWorkList(hwTitle, subjectId, clsId, gradeId, termId,teacherId,assignStartTime, assignEndTime, false, (int) Math.ceil(workList.size() * 1.0 / PAGE_SIZE + 1), false);
  }

  /**
   * Emits either a WorkAction status or a flat list of WorkBean. onSuccess tells them apart by
   * type, and refresh decides replace versus append.
   */
  public void fetchWorkList(String hwTitle, String subjectId, String clsId, String gradeId,String termId,String teacherId, String assignStartTime, String assignEndTime, final boolean refresh, int pageIndex, boolean showLoad) {

    if (showLoad) {
      mView.showProgress();
    }

    final GetWorkListRequest request = new GetWorkListRequest(UserManager.INSTANCE.getToken(), pageIndex, PAGE_SIZE, hwTitle, assignStartTime, assignEndTime, subjectId, clsId,gradeId,termId,teacherId);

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
                return Observable.just((Object) WorkListView.WorkAction.UPDATE_CONTENT_EMPTY);
              } else {
                return Observable.just((Object) WorkListView.WorkAction.UPDATE_NO_MORE);
              }
            }

            // Each work is followed straight away by its child homeworks, so children sit directly
            // under their parent in one list. This local list shadows the field and does not fill
            // it.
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

            if (s instanceof WorkListView.WorkAction) {
              mView.updateStatus(refresh, (WorkListView.WorkAction) s);
            } else {
              // The flatMap only emits a WorkAction or a List<WorkBean>, so this unchecked cast
              // holds.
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
