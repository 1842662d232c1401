/*
 * A document attached to a homework, with public fields for url, resource id, name, resource type
 * and size. It is parceled so it can move between Android components, and the Parcel constructor
 * reads the fields in the exact order writeToParcel writes them.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作业中的一个文档附件
 */
public class DocumentModel implements Parcelable {
    public String url;
    public String resId;
    public String name;
    /**
     * The resource type is a bare int; no set of constants is defined here.
     */
    public int resType;
    public int size;

    public DocumentModel() {
    }

    /**
     * Three strings and then two ints, matching writeToParcel; changing either side alone would
     * corrupt the later fields.
     */
    protected DocumentModel(Parcel in) {
        url = in.readString();
        resId = in.readString();
        name = in.readString();
        resType = in.readInt();
        size = in.readInt();
    }

    public static final Creator<DocumentModel> CREATOR = new Creator<DocumentModel>() {
        @Override
        public DocumentModel createFromParcel(Parcel in) {
            return new DocumentModel(in);
        }

        @Override
        public DocumentModel[] newArray(int size) {
            return new DocumentModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(resId);
        dest.writeString(name);
        dest.writeInt(resType);
        dest.writeInt(size);
    }
}
