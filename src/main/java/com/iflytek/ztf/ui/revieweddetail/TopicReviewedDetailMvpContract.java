/*
 * Groups the interfaces that tie the reviewed-detail screen together. The model fetches with a
 * request bean. The view receives flattened rows or an error, plus the loading hooks. The
 * presenter exposes the same fetch. The model contract also inherits the RequestParams overload,
 * so implementations must provide both.
 */
package com.iflytek.ztf.ui.revieweddetail;

import android.content.Context;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.ztf.model.TopicCheckedDetailListBean;

import java.util.List;

public abstract class TopicReviewedDetailMvpContract {


    interface IExamCheckedDetailListMvpModel extends IBaseGetDateModel {
        public void requestData(Context context, TopicCheckedDetailListBean.ReqDetailBean reqDetailBean);
    }


    interface ITopicCheckedMvpView extends LoadingView {

        void requestDataSuccess(List<TopicCheckedDetailListBean.ExamDetailBean> datas, int totalCount);

        void requestDataFailure(int errorCode, String errorText);
    }

    interface IExamCheckedDetailMvpAbsPresenter extends MvpPresenter<TopicReviewedDetailMvpContract.ITopicCheckedMvpView> {


        public void requestData(Context context, TopicCheckedDetailListBean.ReqDetailBean reqDetailBean);
    }

}
