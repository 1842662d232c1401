/*
 * A single homework image identified only by its URL, parceled as one string so it can pass
 * between Android components.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作业中的一张图片
 */
public class ImageModel implements Parcelable {
    public String url;

    /**
     * The only public constructor needs the URL; other instances come only from the Parcel
     * constructor.
     */
    public ImageModel(String url) {
        this.url = url;
    }

    protected ImageModel(Parcel in) {
        url = in.readString();
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes just the URL, the one field the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
