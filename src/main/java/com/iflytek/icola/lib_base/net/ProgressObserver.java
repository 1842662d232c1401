/*
 * Adapts a Retrofit call delivered as RxJava Result objects to three callbacks bound to a view,
 * driving the view's progress indicator around the call. The view is held through
 * WeakReferenceHelper, and each callback first checks that it is still there. Subclasses implement
 * only the three abstract methods, because onNext, onError and onComplete are final.
 */
package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IBaseView;

import io.reactivex.observers.DefaultObserver;

import retrofit2.adapter.rxjava2.Result;

/**
 * Shows the view's progress while the request runs. A response with code 200 goes to
 * onResultSuccess; one the server refused (its code and info) to onResultFailure; a failure of
 * the request itself to onFailure.
 */
public abstract class ProgressObserver<T extends BaseResponse> extends DefaultObserver<Result<T>> {

    protected WeakReferenceHelper<? extends IBaseView> mView;

    public ProgressObserver(WeakReferenceHelper<? extends IBaseView> view) {
        this.mView = view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mView.get() != null) {
            mView.showProgress();
        }
    }

    @Override
    public final void onNext(Result<T> result) {
        // Without the view, the result is dropped and no callback runs.
        if (mView.get() == null) {
            return;
        }
        if (result.isError()) {
            onFailure(result.error());
            return;
        }
        // A missing response or body is passed on as null, so onResultFailure must accept a null
        // response.
        T body = result.response() == null ? null : result.response().body();
        if (body != null && body.isOK()) {
            onResultSuccess(body);
        } else {
            onResultFailure(body);
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (mView.get() == null) {
            return;
        }
        mView.hideProgress();
        // An ApiException with a positive code is turned into a BaseResponse and treated like a
        // refused response; a code of 0 or below, or any other error, goes to onFailure.
        if (e instanceof ApiException && ((ApiException) e).getCode() > 0) {
            BaseResponse response = new BaseResponse();
            response.code = ((ApiException) e).getCode();
            response.info = ((ApiException) e).getDisplayMessage();
            onResultFailure(response);
        } else {
            onFailure(e);
        }
    }

    @Override
    public final void onComplete() {
        if (mView.get() != null) {
            mView.hideProgress();
        }
    }

    protected abstract void onResultSuccess(T response);

    protected abstract void onResultFailure(BaseResponse response);

    protected abstract void onFailure(Throwable e);
}
