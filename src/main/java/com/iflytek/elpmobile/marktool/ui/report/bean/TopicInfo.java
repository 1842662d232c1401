/*
 * Describes one topic in a report: id, number, display title, boxed score rate and standard score,
 * a type id, a marking-paper topic id, a typical flag and an image URL. Each field has a plain
 * getter and setter. ismIsTypical and setmIsTypical are the accessors for the flag.
 */
package com.iflytek.elpmobile.marktool.ui.report.bean;

public class TopicInfo {
    private String mTopicId;
    private int mTopicNumber;
    /**
     * Boxed Double, null until set. The class keeps the value as given and does not derive it from
     * mStandardScore.
     */
    private Double mScoreRate;
    private Double mStandardScore;
    private String mDispTitle;

    private String mTopicType;//题型ID
    private String mMarkingPaperTopicId;
    /**
     * Defaults to false until setmIsTypical is called.
     */
    private boolean mIsTypical;
    private String mTopicImgUrl;

    public String getTopicImgUrl() {
        return mTopicImgUrl;
    }

    public void setTopicImgUrl(String topicImgUrl) {
        mTopicImgUrl = topicImgUrl;
    }

    public boolean ismIsTypical() {
        return mIsTypical;
    }

    public void setmIsTypical(boolean mIsTypical) {
        this.mIsTypical = mIsTypical;
    }

    public String getDispTitle() {
        return mDispTitle;
    }

    public void setDispTitle(String dispTitle) {
        this.mDispTitle = dispTitle;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public void setTopicId(String topicId) {
        this.mTopicId = topicId;
    }

    public Double getScoreRate() {
        return mScoreRate;
    }

    public void setScoreRate(Double scoreRate) {
        this.mScoreRate = scoreRate;
    }

    public Double getStandardScore() {
        return mStandardScore;
    }

    public void setStandardScore(Double standardScore) {
        this.mStandardScore = standardScore;
    }

    public int getTopicNumber() {
        return mTopicNumber;
    }

    public void setTopicNumber(int topicNumber) {
        this.mTopicNumber = topicNumber;
    }

    public String getTopicType() {
        return mTopicType;
    }

    public void setTopicType(String mTopicType) {
        this.mTopicType = mTopicType;
    }

    public String getMarkingPaperTopicId() {
        return mMarkingPaperTopicId;
    }

    public void setMarkingPaperTopicId(String markingPaperTopicId) {
        this.mMarkingPaperTopicId = markingPaperTopicId;
    }

    @Override
    public String toString() {
        // Prints the title, score rate and number, for example "Q1;0.75;3;", and leaves out the
        // ids, type, flag and image URL.
        return mDispTitle + ";" + mScoreRate + ";" + mTopicNumber + ";";
    }
}
