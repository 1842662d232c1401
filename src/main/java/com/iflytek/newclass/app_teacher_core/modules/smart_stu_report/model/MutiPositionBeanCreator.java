/*
 * Rebuilds SmartLineResultModel.MutiPositionBean objects from a Parcel and allocates arrays of
 * them; it backs the bean's CREATOR and can call the protected Parcel constructor because both
 * share a package.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MutiPositionBeanCreator implements Parcelable.Creator<SmartLineResultModel.MutiPositionBean> {
    @Override
    public SmartLineResultModel.MutiPositionBean createFromParcel(Parcel in) {
        return new SmartLineResultModel.MutiPositionBean(in);
    }

    @Override
    public SmartLineResultModel.MutiPositionBean[] newArray(int size) {
        return new SmartLineResultModel.MutiPositionBean[size];
    }
}
