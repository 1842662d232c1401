/*
 * Packs an image list and a document list into an Android Parcel and rebuilds them from one, so
 * the model can be passed between components.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnswerModel implements Parcelable {
    public List<ImageModel> imgs;
    public List<DocumentModel> docs;

    protected AnswerModel(Parcel in) {
        // Reads follow the write order in writeToParcel, imgs then docs; a list written as null
        // comes back null rather than empty.
        imgs = in.createTypedArrayList(ImageModel.CREATOR);
        docs = in.createTypedArrayList(DocumentModel.CREATOR);
    }

    public static final Creator<AnswerModel> CREATOR = new Creator<AnswerModel>() {
        @Override
        public AnswerModel createFromParcel(Parcel in) {
            return new AnswerModel(in);
        }

        @Override
        public AnswerModel[] newArray(int size) {
            return new AnswerModel[size];
        }
    };

    public AnswerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(imgs);
        dest.writeTypedList(docs);
    }
}
