/*
 * Rebuilds SmartResultModel objects from a Parcel and sizes arrays of them; the model's CREATOR
 * field refers to this class.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SmartResultModelCreator implements Parcelable.Creator<SmartResultModel> {
    @Override
    public SmartResultModel createFromParcel(Parcel in) {
        return new SmartResultModel(in);
    }

    @Override
    public SmartResultModel[] newArray(int size) {
        return new SmartResultModel[size];
    }
}
