/*
 * Links the view to the model. requestData forwards to an anonymous WorkdetailModel kept in a
 * field, and that subclass implements the model's abstract callbacks by passing each result to the
 * view. Results reach the view only while isViewAttached() is true; otherwise just the log line
 * runs. The presenter also declares the model interface, and satisfies it with the same
 * requestData method.
 */
package com.iflytek.ztf.ui.workdetails;

import android.content.Context;

import com.iflytek.app.framework.mvp.MvpBasePresenter;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.ztf.model.WorkloadDtoBean;

public class WorkDetailPresenter extends MvpBasePresenter<WorkDetailMvpContract.IWorkDetailMvpView>
        implements WorkDetailMvpContract.IWorkDetailMvpAbsPresenter,WorkDetailMvpContract.IWorkDetailMvpModel {

    private static final String TAG = "WorkDetailPresenter";
    /**
     * One model instance lives for the whole presenter, and every request, including retries, goes
     * through it.
     */
    private WorkDetailMvpContract.IWorkDetailMvpModel model = new WorkdetailModel() {
        @Override
        public void requestDataSuccess(WorkloadDtoBean workloadDtoBean) {
            Logger.debug(TAG,"requestDataSuccess()");
            if (isViewAttached()) {
                getView().requestDataSuccess(workloadDtoBean);
                Logger.debug(TAG,"isViewAttached()");
            }
        }

        @Override
        public void requestDataFailure(int retCode, String desc) {
            Logger.debug(TAG,"requestDataFailure()");

            if (isViewAttached()) {
                getView().requestDataFailure(retCode, desc);
                Logger.debug(TAG,"requestDataFailure isViewAttached()");
            }
        }
    };


    @Override
    public void requestData(Context context) {
        // Only delegates; results come back asynchronously through the overridden callbacks above,
        // not through this call.
        model.requestData(context);
    }
}
