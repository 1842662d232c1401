/*
 * Rebuilds SmartLineResultModel items from a Parcel and sizes arrays of them for typed-list reads;
 * it is referenced by the model's CREATOR.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SmartLineResultModelCreator implements Parcelable.Creator<SmartLineResultModel> {
    @Override
    public SmartLineResultModel createFromParcel(Parcel in) {
        return new SmartLineResultModel(in);
    }

    @Override
    public SmartLineResultModel[] newArray(int size) {
        return new SmartLineResultModel[size];
    }
}
