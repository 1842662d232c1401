/*
 * Bundles a ContentModel and an AnswerModel into one Parcelable by writing each as a nested
 * Parcelable, so both survive the trip together.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopModel implements Parcelable {
    public ContentModel contentModel;
    public AnswerModel answerModel;

    protected TopModel(Parcel in) {
        // readParcelable looks up each child's CREATOR through the given class loader; a child
        // written as null is read back as null.
        contentModel = in.readParcelable(ContentModel.class.getClassLoader());
        answerModel = in.readParcelable(AnswerModel.class.getClassLoader());
    }

    public static final Creator<TopModel> CREATOR = new Creator<TopModel>() {
        @Override
        public TopModel createFromParcel(Parcel in) {
            return new TopModel(in);
        }

        @Override
        public TopModel[] newArray(int size) {
            return new TopModel[size];
        }
    };

    public TopModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(contentModel, flags);
        dest.writeParcelable(answerModel, flags);
    }
}
