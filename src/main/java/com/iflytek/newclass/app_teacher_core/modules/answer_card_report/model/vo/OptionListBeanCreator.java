/*
 * Rebuilds OptionListBean instances for Android's Parcelable machinery by calling the bean's
 * protected Parcel constructor, which package access makes reachable. It backs
 * OptionListBean.CREATOR.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

final class OptionListBeanCreator
        implements Parcelable.Creator<BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean> {
    @Override
    public BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean createFromParcel(Parcel source) {
        // The constructor reads fields in the order the bean's writeToParcel wrote them.
        return new BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean(source);
    }

    @Override
    public BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean[] newArray(int size) {
        // Every slot of the new array starts null.
        return new BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean[size];
    }
}
