/*
 * Rebuilds SmartResultModel.RemarkResultListBean entries from a Parcel and allocates typed arrays
 * of them; the bean's CREATOR points here, and the protected constructor is reachable because both
 * share a package.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RemarkResultListBeanCreator implements Parcelable.Creator<SmartResultModel.RemarkResultListBean> {
    @Override
    public SmartResultModel.RemarkResultListBean createFromParcel(Parcel in) {
        return new SmartResultModel.RemarkResultListBean(in);
    }

    @Override
    public SmartResultModel.RemarkResultListBean[] newArray(int size) {
        return new SmartResultModel.RemarkResultListBean[size];
    }
}
