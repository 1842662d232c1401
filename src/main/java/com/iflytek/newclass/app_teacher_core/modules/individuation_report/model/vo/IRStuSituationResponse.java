/*
 * Holds the parsed reply for the class situation report: class-wide totals in ResultBean and one
 * StuListBean per student, read only through getters. IRStuSituationPresenter passes the whole
 * ResultBean to the view and turns getStuList into table rows.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class IRStuSituationResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        public int studentCount;
        /**
         * Class-wide figure shown as received; the presenter also keeps a copy and returns it
         * through getAvgRightRate.
         */
        public double avgRightRate;
        public int avgAnswersCount;
        public int passCount; // 及格
        public int goodCount; // 良好
        public int fullCount; // 优秀
        public int unPassCount; // 不及格

        /**
         * May be null or empty, and the presenter then builds a table with only its header row.
         */
        private List<StuListBean> stuList;

        public List<StuListBean> getStuList() {
            return stuList;
        }

        public static class StuListBean {
            private String stuId;
            private String stuName;
            private String stuHwId;
            private int answerCount;
            private double scoreRate;
            private long submitDate;
            /**
             * When false, the presenter ignores answerCount, scoreRate and costTime and shows
             * placeholders in their cells.
             */
            private boolean isSubmit; // false 标识 未提交，true 标识 已提交
            private int costTime; // 答题用时

            public String getStuId() {
                return stuId;
            }

            public String getStuName() {
                return stuName;
            }

            // 学生作业ID
            public String getStuHwId() {
                return stuHwId;
            }

            public int getAnswerCount() {
                return answerCount;
            }

            public double getScoreRate() {
                return scoreRate;
            }

            public long getSubmitDate() {
                return submitDate;
            }

            public boolean isSubmit() {
                return isSubmit;
            }

            public int getCostTime() {
                return costTime;
            }
        }
    }
}
