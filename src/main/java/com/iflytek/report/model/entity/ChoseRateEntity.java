/*
 * Describes one selectable rate option with a display name, a range text, a start and end score, a
 * checked flag and a type, and can be passed through an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the same six values in the same order, or every field after the
 * first mismatch is read wrongly.
 */
package com.iflytek.report.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoseRateEntity implements Parcelable{
    private String rateName;
    private String rateRange;
    private int startScore;
    private int endScore;
    private boolean isChecked = false;
    /**
     * Per the field comment, 0 marks a content item and 1 any other, matching CONTENT_TYPE and
     * OTHER_TYPE.
     */
    private int type;//0:承载内容   1：其他

    public static int CONTENT_TYPE = 0;
    public static int OTHER_TYPE = 1;

    protected ChoseRateEntity(Parcel in) {
        rateName = in.readString();
        rateRange = in.readString();
        startScore = in.readInt();
        endScore = in.readInt();
        isChecked = in.readByte() != 0;
        type = in.readInt();
    }

    /**
     * Leaves startScore and endScore at 0 and isChecked false until their setters are called.
     */
    public ChoseRateEntity(String rateName, String rateRange, int type) {
        this.rateName = rateName;
        this.rateRange = rateRange;
        this.type = type;
    }

    public String getRateName() {
        return rateName;
    }

    public void setRateName(String rateName) {
        this.rateName = rateName;
    }

    public String getRateRange() {
        return rateRange;
    }

    public void setRateRange(String rateRange) {
        this.rateRange = rateRange;
    }

    public int getStartScore() {
        return startScore;
    }

    public void setStartScore(int startScore) {
        this.startScore = startScore;
    }

    public int getEndScore() {
        return endScore;
    }

    public void setEndScore(int endScore) {
        this.endScore = endScore;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rateName);
        dest.writeString(rateRange);
        dest.writeInt(startScore);
        dest.writeInt(endScore);
        // A boolean is written as one byte, 1 for true and 0 for false, and the Parcel constructor
        // treats any non-zero byte as true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(type);
    }

    public static final Creator<ChoseRateEntity> CREATOR = new Creator<ChoseRateEntity>() {
        @Override
        public ChoseRateEntity createFromParcel(Parcel in) {
            return new ChoseRateEntity(in);
        }

        @Override
        public ChoseRateEntity[] newArray(int size) {
            return new ChoseRateEntity[size];
        }
    };
}
