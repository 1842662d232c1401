/*
 * Data holder for one homework: id and name, three long times, seven int head counts, two canJump
 * flags, a type model, the class list and an int group marker. Fields are set by the constructor
 * or the setters with no checks, and nothing derives one count from another.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

import java.util.ArrayList;

public class HomeworkModel {
    /**
     * 作业ID
     */
    private String id;
    /**
     * 作业名称
     */
    private String name;
    /**
     * 发布时间
     */
    private long releaseTime;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 应交人数
     */
    private int peopleCount;
    /**
     * 未改人数
     */
    private int notCorrectedCount;
    /**
     * AI已批改人数
     */
    private int aiCorrectedCount;
    /**
     * AI批改中人数
     */
    private int aiCorrectingCount;
    /**
     * 已提交人数
     */
    private int submittedCount;
    /**
     * 已修改人数
     */
    private int alreadyReviseCount;
    /**
     * 需修改人数
     */
    private int needReviseCount;

    /**
     * Both canJump flags read false until set.
     */
    private boolean canJumpCorrection;

    private boolean canJumpReport;

    private HomewrokTypeModel homeworkTypeInfo;

    /**
     * Stored by reference in both the constructor and the setter, so the caller's list and this
     * model share changes.
     */
    private ArrayList<ClassModel> classList;

    /**
     * An int, not a boolean, and the only field the long constructor leaves out; it stays 0 unless
     * setGroupHomework runs.
     */
    private int groupHomework;

    /**
     * Every field starts at its default: null, 0 or false.
     */
    public HomeworkModel() {
    }

    /**
     * Sixteen positional parameters with runs of adjacent ints and longs; swapping releaseTime and
     * startTime, or any two counts, compiles and silently stores the wrong value.
     */
    public HomeworkModel(String id, String name, long releaseTime, long startTime, long endTime, int peopleCount, int notCorrectedCount, int aiCorrectedCount, int aiCorrectingCount, int submittedCount, int alreadyReviseCount, int needReviseCount, boolean canJumpCorrection, boolean canJumpReport, HomewrokTypeModel homeworkTypeInfo, ArrayList<ClassModel> classList) {
        this.id = id;
        this.name = name;
        this.releaseTime = releaseTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.peopleCount = peopleCount;
        this.notCorrectedCount = notCorrectedCount;
        this.aiCorrectedCount = aiCorrectedCount;
        this.aiCorrectingCount = aiCorrectingCount;
        this.submittedCount = submittedCount;
        this.alreadyReviseCount = alreadyReviseCount;
        this.needReviseCount = needReviseCount;
        this.canJumpCorrection = canJumpCorrection;
        this.canJumpReport = canJumpReport;
        this.homeworkTypeInfo = homeworkTypeInfo;
        this.classList = classList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Times are stored as given; their unit is not fixed by this class.
     */
    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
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

    /**
     * No check that the submitted or corrected counts stay within this total.
     */
    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public int getNotCorrectedCount() {
        return notCorrectedCount;
    }

    public void setNotCorrectedCount(int notCorrectedCount) {
        this.notCorrectedCount = notCorrectedCount;
    }

    public int getAiCorrectedCount() {
        return aiCorrectedCount;
    }

    public void setAiCorrectedCount(int aiCorrectedCount) {
        this.aiCorrectedCount = aiCorrectedCount;
    }

    public int getSubmittedCount() {
        return submittedCount;
    }

    public void setSubmittedCount(int submittedCount) {
        this.submittedCount = submittedCount;
    }

    public int getAlreadyReviseCount() {
        return alreadyReviseCount;
    }

    public void setAlreadyReviseCount(int alreadyReviseCount) {
        this.alreadyReviseCount = alreadyReviseCount;
    }

    public int getNeedReviseCount() {
        return needReviseCount;
    }

    public void setNeedReviseCount(int needReviseCount) {
        this.needReviseCount = needReviseCount;
    }

    public boolean isCanJumpCorrection() {
        return canJumpCorrection;
    }

    public void setCanJumpCorrection(boolean canJumpCorrection) {
        this.canJumpCorrection = canJumpCorrection;
    }

    public boolean isCanJumpReport() {
        return canJumpReport;
    }

    public void setCanJumpReport(boolean canJumpReport) {
        this.canJumpReport = canJumpReport;
    }

    /**
     * Returns the stored reference, or null if it was never set.
     */
    public HomewrokTypeModel getHomeworkTypeInfo() {
        return homeworkTypeInfo;
    }

    public void setHomeworkTypeInfo(HomewrokTypeModel homeworkTypeInfo) {
        this.homeworkTypeInfo = homeworkTypeInfo;
    }

    public ArrayList<ClassModel> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<ClassModel> classList) {
        this.classList = classList;
    }

    /**
     * The accessors for aiCorrectingCount sit after classList, out of field order, but read and
     * write the same field the constructor sets.
     */
    public int getAiCorrectingCount() {
        return aiCorrectingCount;
    }

    public void setAiCorrectingCount(int aiCorrectingCount) {
        this.aiCorrectingCount = aiCorrectingCount;
    }

    /**
     * Any int is accepted; no values are defined here.
     */
    public int getGroupHomework() {
        return groupHomework;
    }

    public void setGroupHomework(int groupHomework) {
        this.groupHomework = groupHomework;
    }
}
