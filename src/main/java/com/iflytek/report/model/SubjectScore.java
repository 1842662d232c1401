package com.iflytek.report.model;

/**
 * 学生单科成绩：科目名、分数和名次
 */
public class SubjectScore {
    private String mName;
    private String mScore;
    private int mRank;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmScore() {
        return mScore;
    }

    public void setmScore(String mScore) {
        this.mScore = mScore;
    }

    public int getmRank() {
        return mRank;
    }

    public void setmRank(int mRank) {
        this.mRank = mRank;
    }
}
