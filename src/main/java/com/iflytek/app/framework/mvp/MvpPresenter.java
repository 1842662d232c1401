/*
 * Defines the presenter contract: attach a view, detach it, destroy, and receive messages.
 */
package com.iflytek.app.framework.mvp;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

public interface MvpPresenter<V extends MvpView> {
	@UiThread
	void handleMessage(Message msg);

	@UiThread
	void attachView(@NonNull V view);

	@UiThread
	void detachView();

	@UiThread
	void destroy();
}
