/*
 * Class-level report for one punch-card homework: its id and title, start and end times, whether
 * marking is open, submitted and unsubmitted counts, and one StudentListBean per student. The
 * outer model and StudentListBean both implement Serializable. All fields are plain values with
 * getters and setters, and no field is derived from another.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model;

import java.io.Serializable;
import java.util.List;

public class WorkReportModel implements Serializable {
    private String id;
    private String hwTitle;
    /**
     * Longs with no unit or ordering enforced here.
     */
    private long startTime;
    private long endTime;
    /**
     * Boolean fields named with an is prefix get doubled accessors such as isIsOpenMark.
     */
    private boolean isOpenMark;
    /**
     * The counts are stored apart from studentList and not derived from it, so they can differ
     * from it, e.g. submitedCount 20 while the list holds 18 submitted students.
     */
    private int submitedCount;
    private int unSubmitedCount;
    private List<StudentListBean> studentList;

    public static class StudentListBean implements Serializable {
        private String stuId;
        private String stuName;
        private String stuHwId;
        /**
         * isSubmit is the submission flag; submitDate is a separate long and is not checked
         * against it.
         */
        private boolean isSubmit;
        private long submitDate;
        /**
         * A per-student count stored as given.
         */
        private int mistakeStampCount;

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getStuHwId() {
            return stuHwId;
        }

        public void setStuHwId(String stuHwId) {
            this.stuHwId = stuHwId;
        }

        public boolean isIsSubmit() {
            return isSubmit;
        }

        public void setIsSubmit(boolean isSubmit) {
            this.isSubmit = isSubmit;
        }

        public long getSubmitDate() {
            return submitDate;
        }

        public void setSubmitDate(long submitDate) {
            this.submitDate = submitDate;
        }

        public int getMistakeStampCount() {
            return mistakeStampCount;
        }

        public void setMistakeStampCount(int mistakeStampCount) {
            this.mistakeStampCount = mistakeStampCount;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHwTitle() {
        return hwTitle;
    }

    public void setHwTitle(String hwTitle) {
        this.hwTitle = hwTitle;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isIsOpenMark() {
        return isOpenMark;
    }

    public void setIsOpenMark(boolean isOpenMark) {
        this.isOpenMark = isOpenMark;
    }

    public int getSubmitedCount() {
        return submitedCount;
    }

    public void setSubmitedCount(int submitedCount) {
        this.submitedCount = submitedCount;
    }

    public int getUnSubmitedCount() {
        return unSubmitedCount;
    }

    public void setUnSubmitedCount(int unSubmitedCount) {
        this.unSubmitedCount = unSubmitedCount;
    }

    public List<StudentListBean> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<StudentListBean> studentList) {
        this.studentList = studentList;
    }
}
