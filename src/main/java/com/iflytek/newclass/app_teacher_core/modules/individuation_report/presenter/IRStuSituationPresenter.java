/*
 * Loads each student's situation in a class for one homework and turns it into table rows for the
 * view. loadStuSituation sends the request, and on success it saves the class average right rate,
 * passes the summary to the view, and then passes the rows built by buildStuListModels. The saved
 * rate stays 0.0 until the first successful load and is read back through getAvgRightRate. A null
 * result or a failed call sends an error text to the view instead.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.IRStuSituationRequest;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.IRStuSituationResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.StudentListView;

import java.util.ArrayList;
import java.util.List;

public class IRStuSituationPresenter extends BasePresenter<StudentListView> {

    public IRStuSituationPresenter(StudentListView mView) {
        super(mView);
    }

    /**
     * The view gets showLoading first, then showSituation followed by showStudentList, or showError.
     */
    public void loadStuSituation(String hwId, String classId) {
        final IRStuSituationRequest mRequest = new IRStuSituationRequest(hwId, classId);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                .getTeaAdaptiveReport(mRequest.getParams()))
                .subscribe(new MvpDefaultObserver<IRStuSituationResponse, StudentListView>(mView) {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        mView.get().showLoading();
                    }

                    @Override
                    protected void onSuccess(IRStuSituationResponse response) {

                        // A null result stops here with an error, so neither showSituation nor
                        // showStudentList runs, and avgRightRate keeps its previous value.
                        if (response.getResult() != null) {
                            // Stored before the view calls, so it is already set when
                            // showSituation runs.
                            avgRightRate = response.getResult().avgRightRate;
                            mView.get().showSituation(response.getResult());
                            mView.get().showStudentList(buildStuListModels(response));
                        } else {
                            mView.get().showError("数据为空");
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        mView.get().showError(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Returns the header row first, then one row per student in server order. The header row uses
     * 0 and "-1" where student rows use 1 and the student id. Each row has five cells in header
     * order: name, answer count, right rate, time used and submit time.
     */
    final List<IRStudentListModel> buildStuListModels(IRStuSituationResponse response) {
        List<IRStudentListModel> listModels = new ArrayList<>();
        List<IRStudentListModel.StuListModelBean> headerList = new ArrayList<>();
        headerList.add(new IRStudentListModel.StuListModelBean(
                "姓名",
                false,
                false));
        headerList.add(new IRStudentListModel.StuListModelBean(
                "答题数",
                false,
                false));
        headerList.add(new IRStudentListModel.StuListModelBean(
                "正确率",
                false,
                false));
        headerList.add(new IRStudentListModel.StuListModelBean(
                "用时",
                false,
                false));
        headerList.add(new IRStudentListModel.StuListModelBean(
                "提交时间",
                false,
                false));
        // 表头
        listModels.add(new IRStudentListModel(
                0,
                headerList,
                false,
                "-1"));

        // Checks result again because the method can be called directly; a null or empty student
        // list yields a header-only table.
        if (response.getResult() != null && !CommonUtils.isEmpty(response.getResult().getStuList())) {
            // An unsubmitted student gets -- in the answer, rate and time cells and the
            // unsubmitted text in the last cell. A submitted student still gets -- in any of those
            // three cells whose value is negative: for example, answerCount 12 and costTime -1
            // show 12 and --. The last cell's third flag and the row's third argument are
            // opposites, the cell's true when submitted and the row's true when not. Each row also
            // keeps stuId, stuName and stuHwId outside its cells.
            for (IRStuSituationResponse.ResultBean.StuListBean stuListBean : response.getResult().getStuList()) {
                // 保存学生基本信息
                List<IRStudentListModel.StuListModelBean> datas = new ArrayList<>();
                // 姓名
                datas.add(new IRStudentListModel.StuListModelBean(stuListBean.getStuName()));
                // 答题数
                datas.add(new IRStudentListModel.StuListModelBean(
                        (stuListBean.isSubmit() && stuListBean.getAnswerCount() >= 0) ? String.valueOf(stuListBean.getAnswerCount()) : "--"));
                // 正确率
                datas.add(new IRStudentListModel.StuListModelBean(
                        (stuListBean.isSubmit() && !(stuListBean.getScoreRate() < 0)) ? StringUtils.formatDoubleWithoutDotZero(stuListBean.getScoreRate(), "0.0%") : "--"));
                // 用时
                datas.add(new IRStudentListModel.StuListModelBean(
                        (stuListBean.isSubmit() && stuListBean.getCostTime() >= 0) ? StringUtils.convertTime(stuListBean.getCostTime()) : "--"));
                // 提交時間
                datas.add(new IRStudentListModel.StuListModelBean(
                        stuListBean.isSubmit() ? TimeUtils.formatDateTimeNoYear(stuListBean.getSubmitDate()) : "未提交",
                        false,
                        stuListBean.isSubmit() ? true : false));

                // 保存學生作業ID
                listModels.add(new IRStudentListModel(1,
                        datas, stuListBean.isSubmit() ? false : true,
                        stuListBean.getStuId(),
                        stuListBean.getStuName(),
                        stuListBean.getStuHwId()));
            }
        }
        return listModels;
    }

    /**
     * Returns the rate from the latest successful load, or 0.0 before any.
     */
    public double getAvgRightRate() {
        return avgRightRate;
    }

    /**
     * Package-private and written only in the success callback above.
     */
    double avgRightRate;
}
