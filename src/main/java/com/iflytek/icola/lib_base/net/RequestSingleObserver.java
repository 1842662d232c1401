/*
 * Adapts an RxJava stream to a view-bound request. onStart can open a progress hint, and a value
 * goes to onDealData. An error is mapped by ExceptionEngine to an ApiException, wrapped in
 * NetException and routed to the overridable onError(NetException), whose default shows its
 * message as a toast. onComplete and the error path both close the progress hint when it was asked
 * for. Each callback is dropped once the weakly held view is gone, while a null helper lets
 * everything through.
 */
package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ExceptionEngine;
import com.iflytek.icola.lib_base.ui.IBaseView;

import io.reactivex.observers.DefaultObserver;

/**
 * Observer holding the view weakly: the value goes to onDealData, any failure to onError as a
 * NetException; both only while the view is alive.
 */
public abstract class RequestSingleObserver<T> extends DefaultObserver<T> {

    protected WeakReferenceHelper<? extends IBaseView> mView;
    protected boolean showMessageDialog;
    protected String message;

    public RequestSingleObserver(WeakReferenceHelper<? extends IBaseView> view) {
        this.mView = view;
    }

    public RequestSingleObserver(WeakReferenceHelper<? extends IBaseView> view, String message, boolean showMessageDialog) {
        this.mView = view;
        this.message = message;
        this.showMessageDialog = showMessageDialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mView != null && mView.get() != null && showMessageDialog) {
            // A null message falls back to a default requesting text.
            mView.showProgress(message == null ? "正在请求..." : message);
        }
    }

    @Override
    public final void onNext(T t) {
        if (mView == null || mView.get() != null) {
            onDealData(t);
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (mView == null || mView.get() != null) {
            if (showMessageDialog && mView != null) {
                mView.hideProgress();
            }
            ApiException apiException = ExceptionEngine.handleException(e);
            // The argument's static type NetException picks the overload below rather than this
            // final method, so there is no recursion.
            onError(new NetException(apiException));
        }
    }

    @Override
    public final void onComplete() {
        if (mView == null || mView.get() != null) {
            if (showMessageDialog && mView != null) {
                mView.hideProgress();
            }
        }
    }

    public abstract void onDealData(T data);

    public void onError(NetException e) {
        if (mView != null) {
            mView.showToast(e.getMessage());
        }
    }
}
