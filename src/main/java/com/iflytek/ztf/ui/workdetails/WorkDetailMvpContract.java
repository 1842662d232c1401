/*
 * Groups the interfaces of the work-detail screen: a view that receives success or failure results
 * and controls loading, and a model and presenter that share the same requestData(Context) entry
 * point.
 */
package com.iflytek.ztf.ui.workdetails;

import android.content.Context;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.ztf.model.WorkloadDtoBean;
import com.iflytek.ztf.ui.revieweddetail.LoadingView;

public abstract class WorkDetailMvpContract {
    interface IWorkDetailMvpView extends LoadingView {
        void requestDataSuccess(WorkloadDtoBean workloadDtoBean);
        void requestDataFailure(int retCode, String desc);
    }

    interface IWorkDetailMvpModel {
        void requestData(Context context);
    }

    interface IWorkDetailMvpAbsPresenter extends MvpPresenter<IWorkDetailMvpView> {
        void requestData(Context context);
    }
}
