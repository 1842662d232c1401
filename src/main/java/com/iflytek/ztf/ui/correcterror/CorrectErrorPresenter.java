/*
 * Forwards both requests to an anonymous CorrectErrorModel and relays its three result callbacks
 * to the view. Each result is logged and passed on only while isViewAttached() is true; otherwise
 * it is dropped. The presenter implements the model interface as well, which it fulfils by
 * delegation.
 */
package com.iflytek.ztf.ui.correcterror;

import android.content.Context;

import com.iflytek.app.framework.mvp.MvpBasePresenter;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.ztf.model.CorrectErrorDtoBean;
import com.iflytek.ztf.model.Topic;

import java.util.List;

/**
 * Description : 纠错
 */
public class CorrectErrorPresenter extends MvpBasePresenter<CorrectErrorMvpContract.ICorrectErrorMvpView>
        implements CorrectErrorMvpContract.ICorrectErrorMvpAbsPresenter, CorrectErrorMvpContract.ICorrectErrorMvpModel {
    public final String tag = "CorrectErrorPresenter";

    /**
     * The anonymous subclass supplies the callbacks that the abstract model calls when loading or
     * committing finishes.
     */
    private CorrectErrorMvpContract.ICorrectErrorMvpModel model = new CorrectErrorModel() {
        @Override
        public void commitDataSuccess(Topic correctErrorBack) {
            Logger.log(tag, "commitDataSuccess");
            if (isViewAttached()) {
                getView().commitDataSuccess(correctErrorBack);
            }
        }

        @Override
        public void getCheckBoxDataSuccess(List<CorrectErrorDtoBean> list) {
            Logger.log(tag, "getCheckBoxDataSuccess");
            if (isViewAttached()) {
                getView().getCheckBoxDataSuccess(list);
            }
        }

        @Override
        public void getCheckBoxDataFail(int errorCode, String msg) {
            Logger.log(tag, "getCheckBoxDataFail");
            if (isViewAttached()) {
                getView().getCheckBoxDataFail(errorCode,msg);
            }
        }
    };

    @Override
    public void commitData(Context context, Topic correctErrorDto) {
        // Results come back through the anonymous model's callbacks, not through a return value.
        this.model.commitData(context, correctErrorDto);
    }

    @Override
    public void getCorrectCkboxData(Context context) {
        this.model.getCorrectCkboxData(context);
    }
}
