/*
 * View contract for showing and hiding progress, showing toasts, closing the screen and exposing
 * an application Context.
 */
package com.iflytek.icola.lib_base.ui;

import android.content.Context;

public interface IBaseView {
    void showProgress(boolean cancelable, String hint);

    void showProgress(String hint);

    void showProgress();

    void showProgress(boolean cancelable);

    void hideProgress();

    void showToast(int resId);

    void showToast(String msg);

    void showLongToast(String msg);

    void close();

    Context getAppContext();
}
