/*
 * Declares the three roles of the error-correction screen. The model and presenter interfaces have
 * the same two requests. The view receives their outcomes, plus the loading methods from
 * LoadingView.
 */
package com.iflytek.ztf.ui.correcterror;

import android.content.Context;

import com.iflytek.app.framework.mvp.MvpPresenter;
import com.iflytek.ztf.model.CorrectErrorDtoBean;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.revieweddetail.LoadingView;

import java.util.List;

/**
 * Description : 纠错MVP契约
 */
public abstract class CorrectErrorMvpContract {

    interface ICorrectErrorMvpModel {
        void commitData(Context context, Topic correctErrorDto);

        void getCorrectCkboxData(Context context);
    }

    /**
     * The three result methods mirror the abstract callbacks of CorrectErrorModel one-to-one, so
     * the presenter can relay them directly.
     */
    interface ICorrectErrorMvpView extends LoadingView {
        void commitDataSuccess(Topic correctErrorBack);

        void getCheckBoxDataSuccess(List<CorrectErrorDtoBean> list);

        void getCheckBoxDataFail(int errorCode, String msg);
    }

    interface ICorrectErrorMvpAbsPresenter extends MvpPresenter<ICorrectErrorMvpView> {
        void commitData(Context context, Topic correctErrorDto);

        void getCorrectCkboxData(Context context);
    }
}
