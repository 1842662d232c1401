/*
 * Rebuilds SmartDisplayResultModel objects from a Parcel and sizes arrays of them; the model's
 * CREATOR field points to this class.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SmartDisplayResultModelCreator implements Parcelable.Creator<SmartDisplayResultModel> {
    @Override
    public SmartDisplayResultModel createFromParcel(Parcel in) {
        return new SmartDisplayResultModel(in);
    }

    @Override
    public SmartDisplayResultModel[] newArray(int size) {
        return new SmartDisplayResultModel[size];
    }
}
