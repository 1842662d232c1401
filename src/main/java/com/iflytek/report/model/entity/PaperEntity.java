/*
 * Holds a generated exercise's paper id and name so they can travel between Android components as
 * a Parcelable. writeToParcel writes the two strings, and CREATOR rebuilds the object through the
 * Parcel constructor.
 */
package com.iflytek.report.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 生成的练习：试卷id和名称
 */
public class PaperEntity implements Parcelable {
    private String paperId;
    private String paperName;

    public PaperEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, id then name. Swapping either
     * side would put the name into paperId.
     */
    protected PaperEntity(Parcel in) {
        paperId = in.readString();
        paperName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paperId);
        dest.writeString(paperName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaperEntity> CREATOR = new Creator<PaperEntity>() {
        @Override
        public PaperEntity createFromParcel(Parcel in) {
            return new PaperEntity(in);
        }

        @Override
        public PaperEntity[] newArray(int size) {
            return new PaperEntity[size];
        }
    };

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }
}
