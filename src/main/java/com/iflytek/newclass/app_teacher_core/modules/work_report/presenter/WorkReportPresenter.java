/*
 * Loads the whole-class homework score report and delivers it to a WorkReportResultView. The
 * parameters come from a WorkReportRequest instead of a hand-built map. An overload lets the
 * caller choose whether progress is shown, but both callbacks call hideProgress either way.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.WorkReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.WorkReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.view.WorkReportResultView;

/**
 * Des: 全班作业成绩报告的Presenter
 */
public class WorkReportPresenter extends BasePresenter<WorkReportResultView> {

  public WorkReportPresenter(WorkReportResultView mView) {
    super(mView);
  }

  /**
   * Defaults isShowLoading to true, so this form always shows progress.
   */
  public void loadWorkReport(String token, String hwId, String classId){
    loadWorkReport(true, token, hwId, classId);
  }

  /**
   * 网络加载全班作业成绩报告
   */
  public void loadWorkReport(boolean isShowLoading,String token, String hwId, String classId) {
    // With isShowLoading false no indicator appears, yet hideProgress is still called when the
    // reply or error arrives.
    if (isShowLoading) {
      mView.showProgress();
    }
    WorkReportRequest request = new WorkReportRequest(
        token, hwId, classId);
    NetWorks.getInstance().commonSendRequest(
        ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getTeaSyncPracticeReport(request.getParams()))
        .subscribe(new MvpDefaultObserver<WorkReportResponse, WorkReportResultView>(mView) {
          @Override
          protected void onSuccess(WorkReportResponse response) {
            try {
              // Success needs a non-null reply, isOK() and a non-null result; anything else
              // reports failure with an empty hint.
              if (response != null && response.isOK() && response.result != null) {
                mView.get().onWorkReportLoaded(response);
              } else {
                // 加载失败
                mView.get().onWorkReportFailed("");
              }
            } catch (Exception e) {
              e.printStackTrace();
              // A throwing callback also triggers onWorkReportFailed with an empty hint, so a view
              // whose onWorkReportLoaded throws receives both callbacks.
              mView.get().onWorkReportFailed("");
            } finally {
              mView.hideProgress();
            }
          }

          @Override
          protected void onError(ApiException e) {
            String hint = ERROR.getDefaultHint(e.getCode());
            mView.get().onWorkReportFailed(hint);
            mView.hideProgress();
          }
        });
  }
}
