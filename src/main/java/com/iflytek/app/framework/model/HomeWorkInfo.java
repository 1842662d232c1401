/*
 * Holds one homework assignment's data for a class: ids and names, begin, end and create dates as
 * strings, three progress counts, several URLs and a set of flags, all reached through plain
 * getters and setters with no validation and no derived values. It implements Serializable so an
 * instance can be written out whole, and every field keeps its Java default (null, 0 or false)
 * until a setter runs.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;

public class HomeWorkInfo implements Serializable {

    /**
     * Read through isOpenAnswer and written through setIsOpenAnswer; under JavaBeans naming the
     * getter maps to a property openAnswer and the setter to isOpenAnswer, so tools that pair
     * accessors by name see two different properties.
     */
    private boolean mIsOpenAnswer;

    private String mCreatorId;

    private String mClassId;

    private String mClassName;

    private String mHomeWorkId;

    private String mHomeWorkName;

    /**
     * Backed by getHomeWorkType and setHomeWorkType despite the lower-case w in the field name.
     */
    private String mHomeworkType;

    private String mSubjectId;

    private String mSubjectName;

    /**
     * Dates are kept exactly as the strings passed in; nothing here parses them or checks that the
     * begin date precedes the end date.
     */
    private String mBeginDate;

    private String mEndDate;

    private String mCreateDate;

    /**
     * The undo, doing and done counts are independent ints with no derived total; nothing here
     * keeps their sum tied to any class size.
     */
    private int mUndoCount;

    private int mDoingCount;

    private int mDoneCount;

    /**
     * URL fields are stored as given; nothing in this class builds or checks them.
     */
    private String mRealTimeSuperviseUrl;

    private String mClazzStatisticsUrl;

    private String mArrangeDetailUrl;

    /**
     * Like the other boolean fields, this stays false until its setter is called.
     */
    private boolean hasSubject;

    private String topicPackageId;

    private String completionUrl;

    /**
     * Kept as a raw string; no allowed values are checked here.
     */
    private String mAudiencesType;

    /**
     * Stored separately from the open-answer flag; setting one does not change the other.
     */
    private String openAnswerWay;

    /**
     * Accessed through isAllowmakeup and setAllowmakeup, which keep the field's lower-case m.
     */
    private boolean allowmakeup;

    /**
     * Plain flag with no link to the other fields; setIntellectCorrect only assigns it.
     */
    private boolean intellectCorrect;

    public String getRealTimeSuperviseUrl() {
        return mRealTimeSuperviseUrl;
    }

    public void setRealTimeSuperviseUrl(String realTimeSuperviseUrl) {
        this.mRealTimeSuperviseUrl = realTimeSuperviseUrl;
    }

    public String getClazzStatisticsUrl() {
        return mClazzStatisticsUrl;
    }

    public void setClazzStatisticsUrl(String clazzStatisticsUrl) {
        this.mClazzStatisticsUrl = clazzStatisticsUrl;
    }

    public String getArrangeDetailUrl() {
        return mArrangeDetailUrl;
    }

    public void setArrangeDetailUrl(String arrangeDetailUrl) {
        this.mArrangeDetailUrl = arrangeDetailUrl;
    }

    public String getClassId() {
        return mClassId;
    }

    public void setClassId(String classId) {
        this.mClassId = classId;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String className) {
        this.mClassName = className;
    }

    public String getHomeWorkId() {
        return mHomeWorkId;
    }

    public void setHomeWorkId(String homeWorkId) {
        this.mHomeWorkId = homeWorkId;
    }

    public String getHomeWorkName() {
        return mHomeWorkName;
    }

    public void setHomeWorkName(String homeWorkName) {
        this.mHomeWorkName = homeWorkName;
    }

    public String getHomeWorkType() {
        return mHomeworkType;
    }

    public void setHomeWorkType(String mHomeworkType) {
        this.mHomeworkType = mHomeworkType;
    }

    public String getSubjectId() {
        return mSubjectId;
    }

    public void setSubjectId(String subjectId) {
        this.mSubjectId = subjectId;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public void setSubjectName(String subjectName) {
        this.mSubjectName = subjectName;
    }

    public String getCreatorId() {
        return mCreatorId;
    }

    public void setCreatorId(String creatorId) {
        this.mCreatorId = creatorId;
    }

    public String getBeginDate() {
        return mBeginDate;
    }

    public void setBeginDate(String beginDate) {
        this.mBeginDate = beginDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(String createDate) {
        this.mCreateDate = createDate;
    }

    public boolean isOpenAnswer() {
        return mIsOpenAnswer;
    }

    public void setIsOpenAnswer(boolean isOpenAnswer) {
        this.mIsOpenAnswer = isOpenAnswer;
    }

    public int getUndoCount() {
        return mUndoCount;
    }

    public void setUndoCount(int undoCount) {
        this.mUndoCount = undoCount;
    }

    public int getDoingCount() {
        return mDoingCount;
    }

    public void setDoingCount(int doingCount) {
        this.mDoingCount = doingCount;
    }

    public int getDoneCount() {
        return mDoneCount;
    }

    public void setDoneCount(int doneCount) {
        this.mDoneCount = doneCount;
    }

    public boolean isHasSubject() {
        return hasSubject;
    }

    public void setHasSubject(boolean hasSubject) {
        this.hasSubject = hasSubject;
    }

    public String getTopicPackageId() {
        return topicPackageId;
    }

    public void setTopicPackageId(String topicPackageId) {
        this.topicPackageId = topicPackageId;
    }

    public String getCompletionUrl() {
        return completionUrl;
    }

    public void setCompletionUrl(String completionUrl) {
        this.completionUrl = completionUrl;
    }

    public String getAudiencesType() {
        return mAudiencesType;
    }

    public void setAudiencesType(String mAudiencesType) {
        this.mAudiencesType = mAudiencesType;
    }

    public String getOpenAnswerWay() {
        return openAnswerWay;
    }

    public void setOpenAnswerWay(String openAnswerWay) {
        this.openAnswerWay = openAnswerWay;
    }

    public boolean isAllowmakeup() {
        return allowmakeup;
    }

    public void setAllowmakeup(boolean allowmakeup) {
        this.allowmakeup = allowmakeup;
    }

    public boolean isIntellectCorrect() {
        return intellectCorrect;
    }

    public void setIntellectCorrect(boolean intellectCorrect) {
        this.intellectCorrect = intellectCorrect;
    }

}
