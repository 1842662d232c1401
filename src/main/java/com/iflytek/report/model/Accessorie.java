/*
 * Parcelable holder of a description and a list of option strings, so it can travel in an Intent
 * or Bundle. The parcel constructor must read fields in the order writeToParcel writes them, desc
 * then options, so adding a field means changing both in step.
 */
package com.iflytek.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 题目附件：描述和选项
 */
public class Accessorie implements Parcelable {
    private String desc;
    private ArrayList<String> options;

    public Accessorie() {
    }

    protected Accessorie(Parcel in) {
        desc = in.readString();
        options = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeStringList(options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the platform to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<Accessorie> CREATOR = new Creator<Accessorie>() {
        @Override
        public Accessorie createFromParcel(Parcel in) {
            return new Accessorie(in);
        }

        @Override
        public Accessorie[] newArray(int size) {
            return new Accessorie[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }
}
