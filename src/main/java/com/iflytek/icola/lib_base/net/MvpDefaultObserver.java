/*
 * Follows the same view-guarded lifecycle as MvpCommonObserver, but observes retrofit Result
 * wrappers and hands onSuccess only the response body. onStart can show a progress dialog, and
 * onError and onComplete hide it when showMessageDialog is set. Non-Api errors are wrapped with
 * the code -1000, and onDone follows normal completion. Every callback is skipped once the weakly
 * held view has been collected.
 */
package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IBaseView;

import io.reactivex.observers.DefaultObserver;

import retrofit2.adapter.rxjava2.Result;

/**
 *
 * 持有View弱引用的Observer
 *
 *
 * @param <T> Result中响应体的类型，在onSuccess中使用
 */
public abstract class MvpDefaultObserver<T, V extends IBaseView> extends DefaultObserver<Result<T>> {

    protected WeakReferenceHelper<V> mView;

    /**
     * Set only by the message constructors. It decides both the show in onStart and the hide in
     * onError and onComplete.
     */
    protected boolean showMessageDialog;
    protected String message;
    /**
     * Stored for subclasses. This class never reads it.
     */
    protected Object mTag;
    public MvpDefaultObserver(WeakReferenceHelper<V> view) {
        this.mView = view;
    }
    public MvpDefaultObserver(WeakReferenceHelper<V> view, Object tag) {
        this.mView = view;
        mTag = tag;
    }

    public MvpDefaultObserver(WeakReferenceHelper<V> view, String message, boolean showMessageDialog) {
        this.mView = view;
        this.message = message;
        this.showMessageDialog = showMessageDialog;
    }

    public MvpDefaultObserver(WeakReferenceHelper<V> view, String message, boolean showMessageDialog,
                              Object tag) {
        this.mView = view;
        this.message = message;
        this.showMessageDialog = showMessageDialog;
        mTag = tag;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without a message, the default 正在请求... text is shown.
        if (mView.get() != null && showMessageDialog) {
            mView.showProgress(message == null ? "正在请求..." : message);
        }
    }

    @Override
    public final void onNext(Result<T> tRetrofitResponse) {
        if (mView.get() != null) {
            // With Result, a transport failure arrives as a Result whose response() is null rather
            // than through onError. A non-2xx response has a null body(), so onSuccess can receive
            // null.
            onSuccess(tRetrofitResponse.response().body());
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (mView.get() != null) {
            // Hides the dialog only when this observer showed one in onStart.
            if (showMessageDialog) {
                mView.get().hideProgress();
            }

            if (e instanceof ApiException) {
                onError((ApiException) e);
            } else {
                // Wraps other throwables with -1000, so subclasses always receive an ApiException.
                ApiException apiException = new ApiException(e, -1000);
                onError(apiException);
            }
        }
    }

    @Override
    public final void onComplete() {
        if (mView.get() != null) {
            if (showMessageDialog) {
                mView.get().hideProgress();
            }

            // Runs after completion only while the view still exists. After an error it is never
            // called.
            onDone();
        }
    }

    /**
     * 业务成功回调
     */
    protected abstract void onSuccess(T data);

    /**
     * 业务失败回调
     */
    protected abstract void onError(ApiException e);

    /**
     * An empty hook that subclasses can override.
     */
    protected void onDone(){

    }


}
