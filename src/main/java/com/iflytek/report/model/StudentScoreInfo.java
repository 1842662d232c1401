/*
 * Holds one student's score row: class, topic set and subject IDs, user identity, score strings,
 * class, school, last and historical ranks, display flags and two SubjectScore lists. Equality and
 * hashing use only the user ID, so two rows for the same user match whatever their scores or
 * ranks. Values are only stored, and the enable flags do not hide or change the rank fields they
 * accompany.
 */
package com.iflytek.report.model;

import java.util.List;

public class StudentScoreInfo {

    private String mClassId;

    /**
     * A long that defaults to 0 when unset, and nothing here interprets it further.
     */
    private long mCreateTime;

    private boolean mIsSigned;

    /**
     * The ranks are primitive ints, so an unset rank reads as 0 rather than null.
     */
    private int mRank;
    
    private int mSchoolRank;

    /**
     * The score is kept as a String, so arithmetic or comparison needs parsing first. mScorePlugin
     * is stored separately and not combined with it.
     */
    private String mScore;

    private String mScorePlugin;

    private String mSubjectCode;

    private String mTopicSetId;

    private String mUserCode;

    private String mUserId;

    private String mUserName;

    private boolean isAttention;

    private int mLastRank;

    
    /**
     * Stored independently of mSchoolRank. Setting this flag to false does not clear the rank.
     */
    private boolean schoolRankEnable;
    /**
     * 表明是否可以展示班级排名
     */
    private boolean classRankEnable;
    /**
     * 是否是按对比排名的班级
     */
    private boolean compareRankEnable;

    /**
     * 是否显示关注
     */
    private boolean isShowAttention;
    /**
     * 是否是赋分
     */
    private boolean isScoreMarkup;

    /**
     * 历次班级排名
     */
    private int mTiClassRank;

    /**
     * Both SubjectScore lists are null until set, and their getters return the stored references
     * unchanged.
     */
    private List<SubjectScore> mSubjectScoreList1;

    private List<SubjectScore> mSubjectScoreList2;

    public List<SubjectScore> getmSubjectScoreList2() {
        return mSubjectScoreList2;
    }

    public void setmSubjectScoreList2(List<SubjectScore> mSubjectScoreList2) {
        this.mSubjectScoreList2 = mSubjectScoreList2;
    }

    public List<SubjectScore> getmSubjectScoreList1() {
        return mSubjectScoreList1;
    }

    public void setmSubjectScoreList1(List<SubjectScore> mSubjectScoreList1) {
        this.mSubjectScoreList1 = mSubjectScoreList1;
    }

    public boolean isScoreMarkup() {
        return isScoreMarkup;
    }

    public void setScoreMarkup(boolean scoreMarkup) {
        isScoreMarkup = scoreMarkup;
    }

    public boolean isClassRankEnable() {
        return classRankEnable;
    }

    public void setClassRankEnable(boolean classRankEnable) {
        this.classRankEnable = classRankEnable;
    }

    public boolean isCompareRankEnable() {
        return compareRankEnable;
    }

    public void setCompareRankEnable(boolean compareRankEnable) {
        this.compareRankEnable = compareRankEnable;
    }

    public String getClassId() {
        return mClassId;
    }

    public void setClassId(String classId) {
        this.mClassId = classId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public boolean isSigned() {
        return mIsSigned;
    }

    public void setSigned(boolean mIsSigned) {
        this.mIsSigned = mIsSigned;
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }
    
    public int getTiClassRank() {
        return mTiClassRank;
    }

    public void setTiClassRank(int tiClassRank) {
        this.mTiClassRank = tiClassRank;
    }

    public int getLastRank() {
        return mLastRank;
    }

    public void setLastRank(int lastRank) {
        this.mLastRank = lastRank;
    }

    public String getScore() {
        return mScore;
    }

    public void setScore(String score) {
        this.mScore = score;
    }

    public String getScorePlugin() {
        return mScorePlugin;
    }

    public void setScorePlugin(String scorePlugin) {
        this.mScorePlugin = scorePlugin;
    }

    public String getSubjectCode() {
        return mSubjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.mSubjectCode = subjectCode;
    }

    public String getTopicSetId() {
        return mTopicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.mTopicSetId = topicSetId;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public boolean isShowAttention() {
        return isShowAttention;
    }

    public void setShowAttention(boolean showAttention) {
        isShowAttention = showAttention;
    }

    @Override
    public String toString() {
        // The "+ +mCreateTime" applies unary plus to the long, which leaves its value unchanged,
        // so the text matches a single concatenation. The output omits the school rank, historical
        // rank, flags and subject lists.
        return mClassId + ";" + +mCreateTime + ";" + mIsSigned + ";"
                + mRank + ";" + mLastRank + ";" + mScore + ";"
                + mSubjectCode + ";" + mTopicSetId + ";" + mUserCode + ";"
                + mUserId + ";" + mUserName + ";";
    }

    
    public boolean isSchoolRankEnable() {
        return schoolRankEnable;
    }

    
    public void setSchoolRankEnable(boolean schoolRankEnable) {
        this.schoolRankEnable = schoolRankEnable;
    }

    public int getmSchoolRank() {
        return mSchoolRank;
    }

    public void setmSchoolRank(int mSchoolRank) {
        this.mSchoolRank = mSchoolRank;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof StudentScoreInfo)) {
            return false;
        }
        StudentScoreInfo info = (StudentScoreInfo) o;
        // A null user ID on either side gives false even for the same object, so
        // ArrayList.contains and indexOf cannot find a row that has no user ID.
        return (getUserId() != null && info.getUserId() != null) ? getUserId().equals(info.getUserId()) : false;
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when there is no user ID, which agrees with equals never
        // matching such rows.
        return getUserId() != null ? getUserId().hashCode() : super.hashCode();
    }
}
