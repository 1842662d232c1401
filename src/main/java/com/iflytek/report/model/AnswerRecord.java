/*
 * Carries one user's scored answer: the score and full score, the user's name and ID, two boolean
 * flags, and a list of detail entries appended through addItem. The detail list starts empty and
 * getAnswerRecordDetails returns the stored list itself, so changes a caller makes to it show up
 * in this record.
 */
package com.iflytek.report.model;

import java.util.ArrayList;
import java.util.List;

public class AnswerRecord {
    private boolean isTypicalError;
    
    private boolean isTypicalWell;
    
    /**
     * Boxed Double, so an unset score is null and toString prints "null" in its place.
     */
    private Double mScore;
    
    private Double mStandardScore;
    
    private String mUserName;
    
    private String mUserId;
    
    /**
     * Starts as an empty ArrayList and no setter replaces it, so the null check in addItem always
     * passes.
     */
    private List<AnswerRecordDetail> mAnswerRecordDetails = new ArrayList<>();

    public boolean isTypicalError() {
        return isTypicalError;
    }

    public void setTypicalError(boolean isTypicalError) {
        this.isTypicalError = isTypicalError;
    }

    public Double getScore() {
        return mScore;
    }

    public void setScore(Double mScore) {
        this.mScore = mScore;
    }

    public Double getStandardScore() {
        return mStandardScore;
    }

    public void setStandardScore(Double mStandardScore) {
        this.mStandardScore = mStandardScore;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }
    
    public List<AnswerRecordDetail> getAnswerRecordDetails() {
        return mAnswerRecordDetails;
    }

    
    public void addItem(AnswerRecordDetail item){
        if(mAnswerRecordDetails != null){
            mAnswerRecordDetails.add(item);
        }
    }
    
    @Override
    public String toString() {
        // For name "userA", score 8.0 and standard score 10.0 this gives "userA:8.0/10.0;".
        return mUserName + ":" + mScore + "/" + mStandardScore + ";";
    }

    
    public boolean isTypicalWell() {
        return isTypicalWell;
    }

    public void setTypicalWell(boolean isTypicalWell) {
        this.isTypicalWell = isTypicalWell;
    }
    
}
