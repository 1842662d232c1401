/*
 * Presenter for the web page screen; it declares nothing beyond what MvpBasePresenter already
 * provides.
 */
package com.iflytek.ztf.ui.webpage;

import com.iflytek.app.framework.mvp.MvpBasePresenter;

public class WebPagePresenter extends MvpBasePresenter<WebPageMvpContract.IWebPageMvpView> implements WebPageMvpContract.IWebPageMvpPresenter {
}
