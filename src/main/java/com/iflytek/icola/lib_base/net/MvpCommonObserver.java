/*
 * Adapts an RxJava DefaultObserver to a presenter callback style that first checks a weakly held
 * view, and drops each event once that view is collected. onStart can show a progress dialog with
 * a default or given message. onError and onComplete hide it, then route to onError(ApiException)
 * or onDone. onNext passes the item unchanged to onSuccess. The three Observer methods are final,
 * so subclasses customise only onSuccess, onError(ApiException) and onDone.
 */
package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IBaseView;

import io.reactivex.observers.DefaultObserver;

/**
 * 持有View弱引用的Observer
 *
 *
 * @param <T> 可以泛型定义为Result<XXModel>，也可以Object，后结合onSuccess泛型使用
 */
public abstract class MvpCommonObserver<T, V extends IBaseView> extends DefaultObserver<T> {

    /**
     * Must be non-null, since every callback calls get on it.
     */
    protected WeakReferenceHelper<V> mView;
    protected boolean showMessageDialog;
    protected String message;
    /**
     * Stored for subclasses. No method in this class reads it.
     */
    protected Object mTag;

    /**
     * With this constructor showMessageDialog stays false, so no progress dialog is shown or
     * hidden.
     */
    public MvpCommonObserver(WeakReferenceHelper<V> view) {
        this.mView = view;
    }

    public MvpCommonObserver(WeakReferenceHelper<V> view, Object tag) {
        this.mView = view;
        mTag = tag;
    }

    public MvpCommonObserver(WeakReferenceHelper<V> view, String message, boolean showMessageDialog) {
        this.mView = view;
        this.message = message;
        this.showMessageDialog = showMessageDialog;
    }

    public MvpCommonObserver(WeakReferenceHelper<V> view, String message, boolean showMessageDialog,
                             Object tag) {
        this.mView = view;
        this.message = message;
        this.showMessageDialog = showMessageDialog;
        mTag = tag;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows progress through the wrapper, which also forwards only while the view exists.
        if (mView.get() != null && showMessageDialog) {
            mView.showProgress(message == null ? "正在请求..." : message);
        }
    }

    @Override
    public final void onNext(T tRetrofitResponse) {
        // Items that arrive after the view is gone are discarded, not kept for later.
        if (mView.get() != null) {
            onSuccess(tRetrofitResponse);
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (mView.get() != null) {
            if (showMessageDialog) {
                // Hiding depends on showMessageDialog, matching the show in onStart. If the view
                // was collected, this branch is skipped.
                mView.get().hideProgress();
            }

            if (e instanceof ApiException) {
                onError((ApiException) e);
            } else {
                // Any other throwable is wrapped in an ApiException built with it and -1000, so
                // subclasses handle a single error type.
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

            // onDone runs only on normal completion, never after onError, and only while the view
            // exists.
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
     * An empty hook that subclasses can override to run code after a successful stream completes.
     */
    protected void onDone() {

    }

}
