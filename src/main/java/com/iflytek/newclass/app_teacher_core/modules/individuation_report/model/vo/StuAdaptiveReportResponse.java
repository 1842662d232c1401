/*
 * Models one student's adaptive report: overall accuracy, an answer card with one entry per
 * question, and per-point mastery rates with a before value and a current value.
 * StuAdaptiveReportObserver passes the ResultBean to the view together with items that
 * IRStudentReportPresenter builds from it.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class StuAdaptiveReportResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {
        public double accuracy;
        public List<AnswerCardBean> answerCard;
        public List<AnchorPointMasteryDetailBean> anchorPointMasteryDetail;

        public static class AnswerCardBean {
            public String questionId;
            public int sort;
            public int resultType;
            public boolean isResource;
        }

        public static class AnchorPointMasteryDetailBean {
            public String anchorTopicId;
            public String anchorPointName;
            public double beforeAnchorMastryRate;
            public double anchorMastryRate;
            public double anchorMastryFloatRate;
            public boolean masteryImprove;
        }
    }
}
