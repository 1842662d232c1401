/*
 * Rebuilds QuesResListBean instances from a parcel through the bean's protected constructor,
 * reachable from this package. It backs QuesResListBean.CREATOR and the nested lists in
 * OptionListBean.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class QuesResListBeanCreator
        implements Parcelable.Creator<BigQuestionDetailResponse.ResultBean.QuesResListBean> {
    @Override
    public BigQuestionDetailResponse.ResultBean.QuesResListBean createFromParcel(Parcel source) {
        // Field reads follow the bean's writeToParcel order.
        return new BigQuestionDetailResponse.ResultBean.QuesResListBean(source);
    }

    @Override
    public BigQuestionDetailResponse.ResultBean.QuesResListBean[] newArray(int size) {
        // Every slot starts null.
        return new BigQuestionDetailResponse.ResultBean.QuesResListBean[size];
    }
}
