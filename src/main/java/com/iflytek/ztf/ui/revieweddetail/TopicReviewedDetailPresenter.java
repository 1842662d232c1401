/*
 * Connects the activity to the reviewed-detail model. It creates the model with itself as the
 * callback listener, forwards each fetch, and relays success or failure to the view. Results that
 * arrive while no view is attached are dropped, not delivered.
 */
package com.iflytek.ztf.ui.revieweddetail;

import android.content.Context;

import com.iflytek.app.framework.mvp.MvpBasePresenter;
import com.iflytek.ztf.model.TopicCheckedDetailListBean;

import java.util.List;

public class TopicReviewedDetailPresenter extends MvpBasePresenter<TopicReviewedDetailMvpContract.ITopicCheckedMvpView>
        implements TopicReviewedDetailModel.OnDataCallbackListener, TopicReviewedDetailMvpContract.IExamCheckedDetailMvpAbsPresenter {

    private TopicReviewedDetailMvpContract.IExamCheckedDetailListMvpModel model;

    public TopicReviewedDetailPresenter() {
        model = new TopicReviewedDetailModel(this);
    }

    @Override
    public void requestData(Context context, TopicCheckedDetailListBean.ReqDetailBean reqDetailBean) {
        model.requestData(context, reqDetailBean);
    }

    @Override
    public void requestDataSuccess(List<TopicCheckedDetailListBean.ExamDetailBean> datas, int totalCount) {
        // Checked when the result arrives, since the view may have detached between the request
        // and the response.
        if(isViewAttached()) {
            getView().requestDataSuccess(datas, totalCount);
        }
    }

    @Override
    public void requestDataFailure(int errorCode, String errorText) {
        if (isViewAttached()) {
            getView().requestDataFailure(errorCode,errorText);
        }
    }
}
