/*
 * Groups the model, view and presenter interfaces of the web page screen. Only the view interface
 * declares methods: the loading and close callbacks.
 */
package com.iflytek.ztf.ui.webpage;

import com.iflytek.app.framework.mvp.MvpView;

public abstract class WebPageMvpContract {
    interface IWebPageMvpModel {
    }

    interface IWebPageMvpView extends MvpView {
        void showLoading();

        void dismissLoading();

        void close();
    }

    interface IWebPageMvpPresenter {
    }
}
