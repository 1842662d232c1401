/*
 * Holds one subject result as a name, a score kept as text and an integer rank. It is Parcelable
 * so it can be passed between Android components, and rank stays 0 until setmRank is called.
 */
package com.iflytek.report.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生单科成绩：科目名、分数和名次
 */
public class SubjectScore implements Parcelable {
    private String mName;
    private String mScore;
    private int mRank;

    public SubjectScore() {
    }

    /**
     * Reads name, score and rank in the order writeToParcel writes them, so the two methods must
     * change together.
     */
    protected SubjectScore(Parcel in) {
        mName = in.readString();
        mScore = in.readString();
        mRank = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mScore);
        dest.writeInt(mRank);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; its two methods only delegate to the Parcel constructor or allocate
     * an array.
     */
    public static final Creator<SubjectScore> CREATOR = new Creator<SubjectScore>() {
        @Override
        public SubjectScore createFromParcel(Parcel in) {
            return new SubjectScore(in);
        }

        @Override
        public SubjectScore[] newArray(int size) {
            return new SubjectScore[size];
        }
    };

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
