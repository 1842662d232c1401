/*
 * Requests one student's adaptive homework report and turns its result into a flat list of items
 * for a grid of spanCount columns. loadAdaptiveReport hands the network response to a
 * StuAdaptiveReportObserver built with this presenter and its view. buildReportItems is
 * package-visible, so code in this package can call it with the result. Items come in a fixed
 * order: answer cards plus padding, then one full-width type 2 item, then, only when weak points
 * exist, a header, a column-title row and one row per point.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.StuAdaptiveReportRequest;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.StuAdaptiveReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.StudentReportView;

import java.util.ArrayList;
import java.util.List;

public class IRStudentReportPresenter extends BasePresenter<StudentReportView> {
    /**
     * Column count of the report grid. Answer cards take one cell, and every other item takes all
     * spanCount cells, so each of those fills a row. The field is static, so changing it affects
     * every instance and the padding sum below.
     */
    public static int spanCount = 10;

    public IRStudentReportPresenter(StudentReportView view) {
        super(view);
    }

    /**
     * 加载个人自适应报告
     */
    public void loadAdaptiveReport(String hwId, String currentUserId, String groupId) {
        StuAdaptiveReportRequest request = new StuAdaptiveReportRequest(hwId, currentUserId, groupId);

        NetWorks.getInstance().commonSendRequest(ServiceManager
                .getInstance().getService(TeacherHomeworkApi.class)
                .getStuAnchorPointReport(request.getParams()))
                .subscribe(new StuAdaptiveReportObserver(this, mView));
    }

    /**
     * 构建报告模型
     */
    final List<IRStudentReportModel> buildReportItems(StuAdaptiveReportResponse.ResultBean result) {
        List<IRStudentReportModel> items = new ArrayList<>();
        //试题卡
        List<StuAdaptiveReportResponse.ResultBean.AnswerCardBean> answerCard = result.answerCard;
        // With no answer cards, neither cards nor padding are added, so the list begins with the
        // type 2 item.
        if (!CommonUtils.isEmpty(answerCard)) {
            for (StuAdaptiveReportResponse.ResultBean.AnswerCardBean item : answerCard) {
                items.add(new IRStudentReportModel(3, 1, new IRStudentReportModel.AnsCardModel(item.sort, item.resultType, item.isResource)));
            }
            // Pads the last answer-card row out to spanCount cells. For example, 23 cards leave 3 in the
            // last row, so 7 padding cells follow.
            int placeHolderNum = (spanCount - answerCard.size() % spanCount) % spanCount;
            for (int i = 0; i < placeHolderNum; i++) {
                items.add(new IRStudentReportModel(5, 1, null));
            }
        }

        // This item is always added, even when both lists are empty, and it spans the whole row.
        items.add(new IRStudentReportModel(2, spanCount, null));

        List<StuAdaptiveReportResponse.ResultBean.AnchorPointMasteryDetailBean> anchorPointMasteryDetail = result.anchorPointMasteryDetail;
        // 薄弱知识点
        if (!CommonUtils.isEmpty(anchorPointMasteryDetail)) {
            // The header carries the section title and the number of weak points, for example 4
            // when four point rows follow.
            items.add(new IRStudentReportModel(0, spanCount, new IRStudentReportModel.HeaderModel("薄弱知识点", anchorPointMasteryDetail.size())));

            List<IRStudentListModel.StuListModelBean> listHeader = new ArrayList<>();
            listHeader.add(new IRStudentListModel.StuListModelBean("知识点", true));
            listHeader.add(new IRStudentListModel.StuListModelBean("作答前掌握程度"));
            listHeader.add(new IRStudentListModel.StuListModelBean("当前掌握程度"));
            listHeader.add(new IRStudentListModel.StuListModelBean("作答变化"));
            // Column-title row of type 0, wrapped in a type 1 item. Its first cell is built with
            // the true flag, like each point row's first cell below, so titles and values line up
            // in four columns.
            items.add(new IRStudentReportModel(1, spanCount, new IRStudentListModel(0, listHeader)));

            for (StuAdaptiveReportResponse.ResultBean.AnchorPointMasteryDetailBean anchorPoint : anchorPointMasteryDetail) {
                List<IRStudentListModel.StuListModelBean> listContent = new ArrayList<>();
                listContent.add(new IRStudentListModel.StuListModelBean(anchorPoint.anchorPointName, true));
                listContent.add(new IRStudentListModel.StuListModelBean(StringUtils.formatDoubleWithoutDotZero(anchorPoint.beforeAnchorMastryRate, "0.0%")));
                listContent.add(new IRStudentListModel.StuListModelBean(StringUtils.formatDoubleWithoutDotZero(anchorPoint.anchorMastryRate, "0.0%")));
                // The change cell gets one of two arrow icons from masteryImprove. Its last
                // argument comes separately from the sign of anchorMastryFloatRate, so a rate of 0
                // passes false whichever icon is chosen.
                listContent.add(new IRStudentListModel.StuListModelBean(StringUtils.formatDoubleWithoutDotZero(anchorPoint.anchorMastryFloatRate, "0.0%"), anchorPoint.masteryImprove ? R.mipmap.tea_ic_improve_arrow : R.mipmap.ic_decline_arrow, anchorPoint.anchorMastryFloatRate > 0));
                items.add(new IRStudentReportModel(1, spanCount, new IRStudentListModel(1, listContent)));
            }

        }

        return items;
    }
}
