/*
 * Models a page of report results: a hasMore flag and a list of per-exam entries. Each entry holds
 * exam data (id, name and a long date value), its subjects as code/name pairs, per-class or
 * per-grade summaries, and three flags. One of those flags, expand, is stored state that nothing
 * here changes. All fields start at null or false and are filled only through the setters.
 */
package com.iflytek.report.model;

import java.util.List;

/**
 * 测验报告列表页
 */
public class TestReportListInfo {
    /**
     * Only stored here; this class does not fetch further pages or combine lists.
     */
    private boolean hasMore;
    private List<ClassPaperSummaryListBean> classPaperSummaryList;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<ClassPaperSummaryListBean> getClassPaperSummaryList() {
        return classPaperSummaryList;
    }

    public void setClassPaperSummaryList(List<ClassPaperSummaryListBean> classPaperSummaryList) {
        this.classPaperSummaryList = classPaperSummaryList;
    }

    /**
     * 一次考试的报告
     */
    public static class ClassPaperSummaryListBean {
        /**
         * Under JavaBeans naming, isPublic() and setPublic() describe a property called public,
         * while the field is named isPublic. Tools that map by field name and tools that map by
         * accessor therefore see different names.
         */
        private boolean isPublic;
        private boolean hasSchoolReport;
        /**
         * Defaults to false; nothing in this class toggles it, so its state is whatever the last
         * setExpand call left.
         */
        private boolean expand;
        private DataBean data;
        /**
         * Null until setZxSubjects runs; this list is kept by reference, as are data and
         * appParamterList.
         */
        private List<ZxSubjectsBean> zxSubjects;
        private List<AppParamterListBean> appParamterList;

        public boolean isPublic() {
            return isPublic;
        }

        public void setPublic(boolean isPublic) {
            this.isPublic = isPublic;
        }

        public boolean isHasSchoolReport() {
            return hasSchoolReport;
        }

        public void setHasSchoolReport(boolean hasSchoolReport) {
            this.hasSchoolReport = hasSchoolReport;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public List<ZxSubjectsBean> getZxSubjects() {
            return zxSubjects;
        }

        public void setZxSubjects(List<ZxSubjectsBean> zxSubjects) {
            this.zxSubjects = zxSubjects;
        }

        public List<AppParamterListBean> getAppParamterList() {
            return appParamterList;
        }

        public void setAppParamterList(List<AppParamterListBean> appParamterList) {
            this.appParamterList = appParamterList;
        }
    

        /**
         * 考试信息
         */
        public static class DataBean {
            /**
             * examId, examName and examDateTime are set separately, so a partly filled DataBean is
             * possible.
             */
            private String examId;
            private String examName;
            /**
             * Stored as a raw long, with no unit conversion or formatting here.
             */
            private long examDateTime;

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

            public long getExamDateTime() {
                return examDateTime;
            }

            public void setExamDateTime(long examDateTime) {
                this.examDateTime = examDateTime;
            }
        }

        /**
         * 考试学科
         */
        public static class ZxSubjectsBean {
            private String code;
            private String name;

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
        }

        /**
         * 班级/年级的报告概况
         */
        public static class AppParamterListBean {
            private String classId;
            private String name;
            /**
             * Averages and rates arrive as strings, so any arithmetic needs parsing first, and
             * this class makes no promise about their format.
             */
            private String avgScore;
            private String excellentRate;
            /**
             * exist and currentClassExist are independent flags; no code here keeps them
             * consistent with each other or with classId.
             */
            private boolean exist;
            private boolean currentClassExist;

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvgScore() {
                return avgScore;
            }

            public void setAvgScore(String avgScore) {
                this.avgScore = avgScore;
            }

            public String getExcellentRate() {
                return excellentRate;
            }

            public void setExcellentRate(String excellentRate) {
                this.excellentRate = excellentRate;
            }

            public boolean isCurrentClassExist() {
                return currentClassExist;
            }

            public void setCurrentClassExist(boolean currentClassExist) {
                this.currentClassExist = currentClassExist;
            }

            public boolean isExist() {
                return exist;
            }

            public void setExist(boolean exist) {
                this.exist = exist;
            }
        }
    }
}
