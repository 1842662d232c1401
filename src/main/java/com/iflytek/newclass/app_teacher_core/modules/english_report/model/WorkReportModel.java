/*
 * Carries the summary of a homework report: score extremes and average, time, counts per result
 * band, revision counts and the list of students with their own results. Being Serializable lets
 * it travel in a Bundle, as LearningStatusFragment.newInstance does. Several accessor pairs are
 * aliases that read and write the same field, so a value set through one is seen through the
 * other. String getters pass through TextFormatUtils.nullToEmpty, while numeric and list getters
 * return fields as stored.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.model;

import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作业报告实体类
 */
public class WorkReportModel implements Serializable{

    private double fullScore;
    private String title;//标题
    private double minScore;//最低分
    private double maxScore;//最高分
    private double avgScore;//全班平均分
    private double avgTime;//平均用时
    private int unSubmitedCount;//未提交人数

    /**
     * 待批改
     */
    private int unCorrectedCount;
    private int fullCount;//满分人数
    private int goodCount;
    private int passCount;
    private int unPassCount;//不合格
    /**
     * Has no default, so getStuList returns null until a list is set.
     */
    private ArrayList<StuListBean> stuList;
    private String hwId;
    private String wordStartTime;
    private String wordEndTime;
    /**
     * Public, with no accessor, and null unless filled from outside.
     */
    public ReviseInfo reviseInfo;
    /**
     * Public count with no getter or setter, kept apart from stuList.
     */
    public int studentCount;

    /**
     * Two public counters, both 0 until assigned.
     */
    public static class ReviseInfo {
        public int needReviseCount;
        public int alreadyReviseCount;
    }


    /**
     * Same field as getNoSubmitSize and setNoSubmitSize.
     */
    public int getUnSubmitedCount() {
        return unSubmitedCount;
    }
    public void setUnSubmitedCount(int unSubmitedCount) {
        this.unSubmitedCount = unSubmitedCount;
    }
    /**
     * Same field as getNoUpdateSize and setNoUpdateSize.
     */
    public int getUnCorrectedCount() {
        return unCorrectedCount;
    }
    public void setUnCorrectedCount(int unCorrectedCount) {
        this.unCorrectedCount = unCorrectedCount;
    }
    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public double getFullScore() {
        return fullScore;
    }

    public void setFullScore(double fullScore) {
        this.fullScore = fullScore;
    }

    /**
     * title, wordStartTime and wordEndTime are stored raw and only normalized on read, so the
     * setters accept null.
     */
    public String getTitle() {
        return TextFormatUtils.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWordStartTime() {
        return TextFormatUtils.nullToEmpty(wordStartTime);
    }

    public void setWordStartTime(String wordStartTime) {
        this.wordStartTime = wordStartTime;
    }

    public String getWordEndTime() {
        return TextFormatUtils.nullToEmpty(wordEndTime);
    }

    public void setWordEndTime(String wordEndTime) {
        this.wordEndTime = wordEndTime;
    }

    /**
     * avgScore is reached only through these AverageScore accessors.
     */
    public double getAverageScore() {
        return avgScore;
    }

    public void setAverageScore(double avgScore) {
        this.avgScore = avgScore;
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


    public double getAverageTime() {
        return avgTime;
    }

    public void setAverageTime(double avgTime) {
        this.avgTime = avgTime;
    }

    public int getNoSubmitSize() {
        return unSubmitedCount;
    }

    public void setNoSubmitSize(int unSubmitedCount) {
        this.unSubmitedCount = unSubmitedCount;
    }

    public int getNoUpdateSize() {
        return unCorrectedCount;
    }

    public void setNoUpdateSize(int unCorrectedCount) {
        this.unCorrectedCount = unCorrectedCount;
    }

    public int getFullCount() {
        return fullCount;
    }

    public void setFullCount(int fullCount) {
        this.fullCount = fullCount;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getPassCount() {
        return passCount;
    }

    public void setPassCount(int passCount) {
        this.passCount = passCount;
    }

    /**
     * Same field as getBadStuSize and setBadStuSize.
     */
    public int getUnPassCount() {
        return unPassCount;
    }

    public void setUnPassCount(int unPassCount) {
        this.unPassCount = unPassCount;
    }

    public ArrayList<StuListBean> getStuList() {
        return stuList;
    }

    public void setStuList(ArrayList<StuListBean> stuList) {
        this.stuList = stuList;
    }

    public int getBadStuSize() {
        return unPassCount;
    }

    public void setBadStuSize(int unPassCount) {
        this.unPassCount = unPassCount;
    }

    /**
     * One student's row in the report; it is Serializable too because the outer list is serialized
     * with it.
     */
    public static class StuListBean implements Serializable{

        private String stuId;//学生Id
        private String stuName;//学生名称
        private String stuHwId;//学生作业Id
        /**
         * Separate objective and subjective rates stored next to the overall scoreRate; nothing
         * here derives one from the others.
         */
        private double stuObjScoreRate;
        private double stuSubScoreRate;
        private double scoreRate;//学生得分率
        /**
         * Raw long value; nothing here formats or converts it.
         */
        private long submitDate;//提交时间
        private double studentScore;
        /**
         * Public field read by needRevise and revised; values other than 2, 3 and 4, such as 0 or
         * 1, make both return false.
         */
        public int reviseStatus;
        private boolean isSubmit;

        /**
         * costTime is an int while the report's avgTime is a double; no conversion between them is
         * made here.
         */
        private int costTime;



        public double getStudentScore() {
            return studentScore;
        }

        public void setStudentScore(double studentScore) {
            this.studentScore = studentScore;
        }

        public boolean needRevise(){
            return reviseStatus == 2;
        }

        /**
         * Status 3 and status 4 both count as revised, so status 4 gives revised true and
         * needRevise false.
         */
        public boolean revised(){
            return reviseStatus == 3||reviseStatus==4;
        }

        public String getStuId() {
            return TextFormatUtils.nullToEmpty(stuId);
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getStuName() {
            return TextFormatUtils.nullToEmpty(stuName);
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getStuHwId() {
            return TextFormatUtils.nullToEmpty(stuHwId);
        }

        public void setStuHwId(String stuHwId) {
            this.stuHwId = stuHwId;
        }

        public double getStuSubScoreRate() {
            return stuSubScoreRate;
        }

        public void setStuSubScoreRate(double stuSubScoreRate) {
            this.stuSubScoreRate = stuSubScoreRate;
        }

        public double getStuObjScoreRate() {
            return stuObjScoreRate;
        }

        public void setStuObjScoreRate(double stuObjScoreRate) {
            this.stuObjScoreRate = stuObjScoreRate;
        }

        public double getScoreRate() {
            return scoreRate;
        }

        public void setScoreRate(double scoreRate) {
            this.scoreRate = scoreRate;
        }

        public long getSubmitDate() {
            return submitDate;
        }

        public void setSubmitDate(long submitDate) {
            this.submitDate = submitDate;
        }

        /**
         * The flag defaults to false, so a student whose flag was never set counts as not
         * submitted.
         */
        public boolean isSubmit() {
            return isSubmit;
        }

        public void setSubmit(boolean submit) {
            isSubmit = submit;
        }

        public int getCostTime() {
            return costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }
    }
}
