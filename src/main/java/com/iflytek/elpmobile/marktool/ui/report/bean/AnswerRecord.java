/*
 * Describes one user's answer for scoring: the user name and id, the score set against a standard
 * score, a typical-error flag, and an ordered list of AnswerRecordDetail entries appended with
 * addItem.
 */
package com.iflytek.elpmobile.marktool.ui.report.bean;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecord {
    private String mUserName;
    private String mUserId;
    /**
     * Boxed Double, so it is null until setScore is called and toString then prints "null" in its
     * place.
     */
    private Double mScore;
    private Double mStandardScore;
    private boolean isTypicalError;
    private List<AnswerRecordDetail> mAnswerRecordDetails = new ArrayList<AnswerRecordDetail>();

    public boolean isTypicalError() {
        return isTypicalError;
    }

    public void setTypicalError(boolean typicalError) {
        this.isTypicalError = typicalError;
    }

    public Double getScore() {
        return mScore;
    }

    public void setScore(Double score) {
        mScore = score;
    }

    public Double getStandardScore() {
        return mStandardScore;
    }

    public void setStandardScore(Double standardScore) {
        mStandardScore = standardScore;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this record.
     */
    public List<AnswerRecordDetail> getAnswerRecordDetails() {
        return mAnswerRecordDetails;
    }

    public void addItem(AnswerRecordDetail item) {
        if (mAnswerRecordDetails != null) {
            mAnswerRecordDetails.add(item);
        }
    }

    @Override
    public String toString() {
        // With score 8.0 and standard score 10.0 this yields "name:8.0/10.0;".
        return mUserName + ":" + mScore + "/" + mStandardScore + ";";
    }
}
