/*
 * Packs a description string plus image and document lists into an Android Parcel and rebuilds
 * them in the same field order on the way back.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContentModel implements Parcelable {
    public String description;
    public List<ImageModel> imgs;
    public List<DocumentModel> docs;

    protected ContentModel(Parcel in) {
        // The string must be read first because writeToParcel writes it first; a Parcel has no
        // field names, so any change to one order must be mirrored in the other.
        description = in.readString();
        imgs = in.createTypedArrayList(ImageModel.CREATOR);
        docs = in.createTypedArrayList(DocumentModel.CREATOR);
    }

    public static final Creator<ContentModel> CREATOR = new Creator<ContentModel>() {
        @Override
        public ContentModel createFromParcel(Parcel in) {
            return new ContentModel(in);
        }

        @Override
        public ContentModel[] newArray(int size) {
            return new ContentModel[size];
        }
    };

    public ContentModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeTypedList(imgs);
        dest.writeTypedList(docs);
    }
}
