/*
 * Groups two option lists, school years and grades, where each entry is a code and a name. The
 * lists are independent, since nothing links a year to a grade, and each getter returns null until
 * its setter has run.
 */
package com.iflytek.report.model;

import java.util.List;

/**
 * 学校报告的学年和年级选项
 */
public class SchoolYearInfo {
    private List<SchoolYearBean> schoolYear;
    private List<GradeListBean> gradeList;

    public List<SchoolYearBean> getSchoolYear() {
        return schoolYear;
    }

    public void setSchoolYear(List<SchoolYearBean> schoolYear) {
        this.schoolYear = schoolYear;
    }

    public List<GradeListBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GradeListBean> gradeList) {
        this.gradeList = gradeList;
    }

    /**
     * 学年
     */
    public static class SchoolYearBean {
        /**
         * code and name are set separately, so an entry may carry one without the other.
         */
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
     * 年级
     */
    public static class GradeListBean {
        /**
         * Same shape as SchoolYearBean but a separate type, so the two lists cannot be mixed up at
         * compile time.
         */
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
}
