/*
 * Supplies the Parcelable.Creator for CorrectItemModel, rebuilding each instance through its
 * protected parcel constructor and allocating typed arrays of the requested size.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CorrectItemModelCreator implements Parcelable.Creator<CorrectItemModel> {
    @Override
    public CorrectItemModel createFromParcel(Parcel in) {
        return new CorrectItemModel(in);
    }

    @Override
    public CorrectItemModel[] newArray(int size) {
        return new CorrectItemModel[size];
    }
}
