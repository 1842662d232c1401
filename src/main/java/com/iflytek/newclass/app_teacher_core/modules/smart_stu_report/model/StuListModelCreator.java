/*
 * Rebuilds StuListModel rows from a Parcel and sizes arrays of them; StuListModel.CREATOR points
 * here.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

final class StuListModelCreator implements Parcelable.Creator<StuListModel> {
    @Override
    public StuListModel createFromParcel(Parcel in) {
        return new StuListModel(in);
    }

    @Override
    public StuListModel[] newArray(int size) {
        return new StuListModel[size];
    }
}
