/*
 * View contract for showing and hiding a loading indicator.
 */
package com.iflytek.ztf.ui.revieweddetail;

import com.iflytek.app.framework.mvp.MvpView;

public interface LoadingView extends MvpView {

    public void showLoading();

    public void hideLoading();
}
