/*
 * Holds one assigned homework as listed for a class: identity, subject, creator, date strings, an
 * answer-visibility flag, counts of students by progress and three page URLs. Setters store values
 * as given with no checks, and getters return them as stored.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

/**
 * 布置作业信息
 */
public class HomeWorkInfo {
    private String mHomeWorkId;
    private String mHomeWorkName;
    private String mHomeworkType;
    private String mSubjectId;
    private String mSubjectName;
    private String mCreatorId;
    /**
     * Begin, end and create dates are kept as strings; nothing here parses them or checks that
     * begin comes before end.
     */
    private String mBeginDate;
    private String mEndDate;
    private String mCreateDate;
    private boolean mIsOpenAnswer;
    /**
     * The three counts are set independently; nothing here checks that they add up to the class
     * size or stay non-negative.
     */
    private int mUndoCount;
    private int mDoingCount;
    private int mDoneCount;
    private String mClassName;//班级名称
    private String mClassId;//班级id
    /**
     * Unlike the other fields, hasSubject and topicPackageId have no m prefix, and neither do any
     * of the accessor names.
     */
    private boolean hasSubject;
    private String topicPackageId;//在线作业id

    //实时督导
    private String mRealTimeSuperviseUrl;
    //班级统计
    private String mClazzStatisticsUrl;
    //详细分布
    private String mArrangeDetailUrl;


    /**
     * The URL getters return whatever string was set, or null if none was, so callers must check
     * before loading a page.
     */
    public String getRealTimeSuperviseUrl() {
        return mRealTimeSuperviseUrl;
    }

    public void setRealTimeSuperviseUrl(String mRealTimeSuperviseUrl) {
        this.mRealTimeSuperviseUrl = mRealTimeSuperviseUrl;
    }

    public String getClazzStatisticsUrl() {
        return mClazzStatisticsUrl;
    }

    public void setClazzStatisticsUrl(String mClazzStatisticsUrl) {
        this.mClazzStatisticsUrl = mClazzStatisticsUrl;
    }

    public String getArrangeDetailUrl() {
        return mArrangeDetailUrl;
    }

    public void setArrangeDetailUrl(String mArrangeDetailUrl) {
        this.mArrangeDetailUrl = mArrangeDetailUrl;
    }

    public String getClassId() {
        return mClassId;
    }

    public void setClassId(String mClassId) {
        this.mClassId = mClassId;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    public String getHomeWorkId() {
        return mHomeWorkId;
    }

    public void setHomeWorkId(String mHomeWorkId) {
        this.mHomeWorkId = mHomeWorkId;
    }

    public String getHomeWorkName() {
        return mHomeWorkName;
    }

    public void setHomeWorkName(String mHomeWorkName) {
        this.mHomeWorkName = mHomeWorkName;
    }

    public String getHomeWorkType() {
        return mHomeworkType;
    }

    /**
     * The accessor says HomeWork while the field it writes is mHomeworkType.
     */
    public void setHomeWorkType(String mHomeworkType) {
        this.mHomeworkType = mHomeworkType;
    }

    public String getSubjectId() {
        return mSubjectId;
    }

    public void setSubjectId(String mSubjectId) {
        this.mSubjectId = mSubjectId;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public void setSubjectName(String mSubjectName) {
        this.mSubjectName = mSubjectName;
    }

    public String getCreatorId() {
        return mCreatorId;
    }

    public void setCreatorId(String mCreatorId) {
        this.mCreatorId = mCreatorId;
    }

    public String getBeginDate() {
        return mBeginDate;
    }

    public void setBeginDate(String mBeginDate) {
        this.mBeginDate = mBeginDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(String mCreateDate) {
        this.mCreateDate = mCreateDate;
    }

    /**
     * Read with isOpenAnswer but written with setIsOpenAnswer, so the two names do not form a
     * matching getter and setter pair by the usual bean naming.
     */
    public boolean isOpenAnswer() {
        return mIsOpenAnswer;
    }

    public void setIsOpenAnswer(boolean mIsOpenAnswer) {
        this.mIsOpenAnswer = mIsOpenAnswer;
    }

    /**
     * Returns 0 until set, since int fields default to zero; the same holds for the doing and done
     * counts.
     */
    public int getUndoCount() {
        return mUndoCount;
    }

    public void setUndoCount(int mUndoCount) {
        this.mUndoCount = mUndoCount;
    }

    public int getDoingCount() {
        return mDoingCount;
    }

    public void setDoingCount(int mDoingCount) {
        this.mDoingCount = mDoingCount;
    }

    public int getDoneCount() {
        return mDoneCount;
    }

    public void setDoneCount(int mDoneCount) {
        this.mDoneCount = mDoneCount;
    }

    /**
     * Defaults to false until set.
     */
    public boolean isHasSubject() {
        return hasSubject;
    }

    public void setHasSubject(boolean hasSubject) {
        this.hasSubject = hasSubject;
    }

    public String getTopicPackageId() {
        return topicPackageId;
    }

    /**
     * Stores the topic package id as given; null is kept.
     */
    public void setTopicPackageId(String topicPackageId) {
        this.topicPackageId = topicPackageId;
    }
}
