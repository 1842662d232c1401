/*
 * Holds one school report list entry: flags for the exam kind, visibility, final exam and
 * custom-report state, a custom limit, and a nested DataBean with the exam's statistics and its
 * SubjectCodeListBean subjects. The outer class and both nested classes only store values, so
 * nothing computes or checks them; for example, customOverLimit is not derived from maxCustomNum.
 * Fields keep Java defaults until set, and the nested data and subject list start null.
 */
package com.iflytek.report.model;

import com.iflytek.app.framework.model.BaseBean;

import java.util.List;

public class SchoolReportListInfo extends BaseBean {
    /**
     * Kept as an int rather than a boolean. Only 0 and 1 carry meaning, and nothing here rejects
     * other values.
     */
    private int isSeniorEntranceExamination; //0:普通考试，不显示二级页面和效果激励，1:升学考试，显示二级页面和突出个性化
    /**
     * The accessors are isIsPublic and setIsPublic, so JavaBeans introspection sees a property
     * named isPublic. The same pattern holds for isFinal and isCustom.
     */
    private boolean isPublic; //是否显示该报告
    private boolean isFinal;  //期末考试
    /**
     * isCustom and hasCustom are separate flags that callers set independently; neither updates
     * the other.
     */
    private boolean isCustom;
    /**
     * Stored as given. No code here compares it with maxCustomNum, so the caller must keep the two
     * consistent.
     */
    private boolean customOverLimit;
    private boolean hasCustom;
    /**
     * Null until setData runs, so callers reading nested statistics must check getData first.
     */
    private DataBean data;

    /**
     * Primitive int that reads 0 when the source never sets it.
     */
    private int maxCustomNum;

    public int getMaxCustomNum() {
        return maxCustomNum;
    }

    public void setMaxCustomNum(int maxCustomNum) {
        this.maxCustomNum = maxCustomNum;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isCustomOverLimit() {
        return customOverLimit;
    }

    public void setCustomOverLimit(boolean customOverLimit) {
        this.customOverLimit = customOverLimit;
    }

    public boolean isIsPublic() {
        return isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public int getIsSeniorEntranceExamination() {
        return isSeniorEntranceExamination;
    }

    public void setIsSeniorEntranceExamination(int isSeniorEntranceExamination) {
        this.isSeniorEntranceExamination = isSeniorEntranceExamination;
    }

    public boolean isIsFinal() {
        return isFinal;
    }

    public void setIsFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

    public boolean isIsCustom() {
        return isCustom;
    }

    public void setIsCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }

    public boolean isHasCustom() {
        return hasCustom;
    }

    public void setHasCustom(boolean hasCustom) {
        this.hasCustom = hasCustom;
    }

    /**
     * A static nested class, so it is created without an outer instance. It holds one exam's
     * identifiers, grade, marking type, score statistics and subject list.
     */
    public static class DataBean {
        /**
         * avgScore, maxScore, minScore and standardDeviation are primitive doubles, so a missing
         * value reads 0.0 and cannot be told apart from a real zero.
         */
        private double avgScore;
        /**
         * The three time fields are longs that default to 0 when absent, and they are never
         * compared or ordered here.
         */
        private long createDateTime;
        private long examCreateDateTime;
        private long examDateTime;
        private String examId;
        private String examName;
        private String gradeCode;
        private String gradeName;
        /**
         * This isFinal is separate from the outer class's isFinal, and nothing keeps the two in
         * sync.
         */
        private boolean isFinal;
        private String markingExamTypeCode;
        private String markingExamTypeName;
        private double maxScore;
        private double minScore;
        private String schoolId;
        private double standardDeviation;
        /**
         * Null until set. The getter returns the stored reference, so callers share and can change
         * the same list.
         */
        private List<SubjectCodeListBean> subjectCodeList;

        public double getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public long getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(long createDateTime) {
            this.createDateTime = createDateTime;
        }

        public long getExamCreateDateTime() {
            return examCreateDateTime;
        }

        public void setExamCreateDateTime(long examCreateDateTime) {
            this.examCreateDateTime = examCreateDateTime;
        }

        public long getExamDateTime() {
            return examDateTime;
        }

        public void setExamDateTime(long examDateTime) {
            this.examDateTime = examDateTime;
        }

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public boolean isIsFinal() {
            return isFinal;
        }

        public void setIsFinal(boolean isFinal) {
            this.isFinal = isFinal;
        }

        public String getMarkingExamTypeCode() {
            return markingExamTypeCode;
        }

        public void setMarkingExamTypeCode(String markingExamTypeCode) {
            this.markingExamTypeCode = markingExamTypeCode;
        }

        public String getMarkingExamTypeName() {
            return markingExamTypeName;
        }

        public void setMarkingExamTypeName(String markingExamTypeName) {
            this.markingExamTypeName = markingExamTypeName;
        }

        public double getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(double maxScore) {
            this.maxScore = maxScore;
        }

        public double getMinScore() {
            return minScore;
        }

        public void setMinScore(double minScore) {
            this.minScore = minScore;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public double getStandardDeviation() {
            return standardDeviation;
        }

        public void setStandardDeviation(double standardDeviation) {
            this.standardDeviation = standardDeviation;
        }

        public List<SubjectCodeListBean> getSubjectCodeList() {
            return subjectCodeList;
        }

        public void setSubjectCodeList(List<SubjectCodeListBean> subjectCodeList) {
            this.subjectCodeList = subjectCodeList;
        }

        /**
         * Describes one subject by code, name and an int sort value. Nothing in this class orders
         * entries by sort; any ordering is up to the code that reads the list.
         */
        public static class SubjectCodeListBean {
            private String code;
            private String name;
            /**
             * Defaults to 0 when unset, so several unset entries share the same sort value.
             */
            private int sort;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }
    }
}
