/*
 * Carries one student's score record: identifiers for the user, user code, class, subject code and
 * topic set, several ranks, a creation time, a boxed score, and flags for rank, markup and
 * attention. Every member is a plain getter or setter with no checks. A new instance therefore has
 * null strings and score, zero ranks and time, and false flags.
 */
package com.iflytek.elpmobile.marktool.ui.report.bean;

public class StudentScoreInfo {

    /**
     * Stored as given; toString prints it between mUserCode and mUserName.
     */
    private String mUserId;
    private boolean mIsSigned;
    /**
     * An int that stays 0 until setRank is called, so a value of 0 here cannot be told apart from
     * an unset rank.
     */
    private int mRank;
    //校内班级内排名
    private int mTiClassRank;
    /**
     * Held separately from mRank. The class does no comparison between the two, so any rank change
     * must be worked out by callers.
     */
    private int mLastRank;
    private String mSubjectCode;
    private String mClassId;
    private String mTopicSetId;
    private String mUserCode;
    private String mUserName;
    /**
     * Stored as a long with no unit or range check; it is 0 until setCreateTime is called.
     */
    private long mCreateTime;
    /**
     * A string kept next to mScore and returned unchanged.
     */
    private String mScorePlugin;
    /**
     * Boxed Double, so it is null when unset and toString prints "null" in its place.
     */
    private Double mScore;
    /**
     * This flag and the four below all default to false and are independent; setting one never
     * changes another.
     */
    private boolean isScoreMarkup;
    private boolean classRankEnable;
    private boolean compareRankEnable;
    private boolean isAttention;
    private boolean isShowAttention;

    public boolean isScoreMarkup() {
        return isScoreMarkup;
    }

    public void setScoreMarkup(boolean isScoreMarkup) {
        this.isScoreMarkup = isScoreMarkup;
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

    public void setSigned(boolean isSigned) {
        this.mIsSigned = isSigned;
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    /**
     * 获得学生校内班级排名
     */
    public int getTiClassRank() {
        return mTiClassRank;
    }

    /**
     * 设置学生校内班级排名
     */
    public void setTiClassRank(int tiClassRank) {
        this.mTiClassRank = tiClassRank;
    }

    public int getLastRank() {
        return mLastRank;
    }

    public void setLastRank(int lastRank) {
        this.mLastRank = lastRank;
    }

    public Double getScore() {
        return mScore;
    }

    public void setScore(Double score) {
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

    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public boolean isShowAttention() {
        return isShowAttention;
    }

    public void setShowAttention(boolean isShowAttention) {
        this.isShowAttention = isShowAttention;
    }

    @Override
    public String toString() {
        // Joins eleven fields with ";" in a fixed order, starting with mClassId. mTiClassRank,
        // mScorePlugin and the five flags are left out, so a new instance prints a string
        // beginning "null;0;false;0;0;null;".
        return mClassId + ";" + mCreateTime + ";" + mIsSigned + ";" + mRank
                + ";" + mLastRank + ";" + mScore + ";" + mSubjectCode + ";"
                + mTopicSetId + ";" + mUserCode + ";" + mUserId + ";"
                + mUserName + ";";
    }

}
