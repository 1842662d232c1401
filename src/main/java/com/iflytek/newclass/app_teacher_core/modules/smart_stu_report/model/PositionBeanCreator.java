/*
 * Rebuilds SmartLineResultModel.PositionBean objects from a Parcel and allocates arrays of them;
 * it backs the bean's CREATOR and reaches its protected constructor through package access.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PositionBeanCreator implements Parcelable.Creator<SmartLineResultModel.PositionBean> {
    @Override
    public SmartLineResultModel.PositionBean createFromParcel(Parcel in) {
        return new SmartLineResultModel.PositionBean(in);
    }

    @Override
    public SmartLineResultModel.PositionBean[] newArray(int size) {
        return new SmartLineResultModel.PositionBean[size];
    }
}
