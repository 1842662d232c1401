/*
 * Gives activities a lazily built full-page loading overlay and a local loading dialog, and
 * forwards every LoadingController call to that overlay. The overlay and dialog are created
 * together on the first show or set call. Stop, query and network-error calls do not create them,
 * so before that first call they do nothing or return false. HTTP requests tied to this activity
 * through BaseHttp are cancelled when the dialog is dismissed by the user or by a timeout, and
 * again on destroy.
 */
package com.iflytek.zkk.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.zkk.network.BaseHttp;
import com.iflytek.zkk.widget.loadingview.LoadingController;
import com.iflytek.zkk.widget.loadingview.PageLoadingView;

/**
 *  zkk 的基类加载框框
 **/
public class BaseLoadingActivity extends BaseActivity implements LoadingDialog.DialogDismissListener, PageLoadingView.OnPageLoadingViewListener, LoadingController {


    /**
     * Created at most once by initPageLoadingView and null until then, which is why each
     * forwarding method checks it.
     */
    private PageLoadingView mPageLoadingView;
    private LoadingDialog mLoadingDialog;

    /**
     * Runs only once, while the overlay is still null and the decor view is a ViewGroup. The
     * overlay attaches to the content view when that view is a FrameLayout. Otherwise it attaches
     * to the decor view with offsets enabled.
     */
    private void initPageLoadingView() {
        if (mPageLoadingView == null && getWindow().getDecorView() instanceof ViewGroup) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setOnDismissListener(this);
            View view = getWindow().getDecorView().findViewById(
                    android.R.id.content);
            // A null result from findViewById also fails the instanceof test, so the decor view is
            // used in that case as well.
            boolean useRootView = !(view instanceof FrameLayout);
            ViewGroup rootView = (ViewGroup) (useRootView ? getWindow()
                    .getDecorView() : view);
            mPageLoadingView = new PageLoadingView(rootView, this);
            mPageLoadingView.setOffsetEnabled(useRootView);
            // The dialog is handed to the overlay, so showLocalLoading and stopLocalLoading act on
            // this same dialog whose dismiss type reaches onDismiss.
            mPageLoadingView.setLocalLoadingDialog(mLoadingDialog);
        }
    }


    @Override
    public void onDismiss(int type) {
        // A user cancel or a timeout cancels this activity's pending requests. Any other type
        // leaves them running.
        if(type == LoadingDialog.TYPE_USER_CANCEL || type == LoadingDialog.TYPE_TIMEOUT) {
            BaseHttp.cancelRequests(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if the overlay was built, so it may be null here.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        // Cancels requests even when no dialog was ever shown.
        BaseHttp.cancelRequests(this);
    }


    @Override
    public void onTryRefreshAgain() {
        // for subclasses to implement
    }


    /**
     * These BaseActivity hooks are empty. onMessage reports every message as unhandled, and
     * getClassName returns null.
     */
    @Override
    public void onCreateActivity(Bundle bundle) {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void setShowPageLoading(boolean isShowPageLoadingView) {
        initPageLoadingView();
        if (null != mPageLoadingView) {
            mPageLoadingView.setShowPageLoading(isShowPageLoadingView);
        }

    }

    @Override
    public void showPageLoading() {
        initPageLoadingView();
        if (null != mPageLoadingView) {
            mPageLoadingView.showPageLoading();
        }

    }

    /**
     * Reports false until a show or set call has built the overlay.
     */
    @Override
    public boolean isPageLoading() {
        return null != mPageLoadingView && mPageLoadingView.isPageLoading();
    }

    @Override
    public void stopPageLoading() {
        if ( null != mPageLoadingView) {
            mPageLoadingView.stopPageLoading();
        }
    }

    @Override
    public void showNetworkError() {
        if (null != mPageLoadingView ) {
            mPageLoadingView.showNetworkError();
        }

    }

    @Override
    public void showNetworkErrorWithRefresh() {
        if ( null != mPageLoadingView) {
            mPageLoadingView.showNetworkErrorWithRefresh();
        }
    }

    @Override
    public void setLocalLoadingCancelable(boolean cancelable) {
        initPageLoadingView();
        if ( null != mPageLoadingView) {
           mPageLoadingView.setLocalLoadingCancelable(cancelable);
        }
    }

    @Override
    public void showLocalLoading(String message) {
        initPageLoadingView();
        if ( null != mPageLoadingView) {
          mPageLoadingView.showLocalLoading(message);
        }
    }

    @Override
    public boolean isLocalLoading() {
        return null != mPageLoadingView && mPageLoadingView.isLocalLoading();
    }

    @Override
    public void stopLocalLoading() {
        if ( null != mPageLoadingView) {
           mPageLoadingView.stopLocalLoading();
        }
    }
}
