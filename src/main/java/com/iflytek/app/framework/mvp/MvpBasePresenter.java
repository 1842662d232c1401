/*
 * Keeps a presenter's view behind a weak reference and registers the presenter with
 * PresenterManager while it is attached. attachView registers it, and destroy unregisters it and
 * drops the view. runOnView runs an action only when the view is still reachable.
 */
package com.iflytek.app.framework.mvp;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import java.lang.ref.WeakReference;

public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

	/**
	 * The weak reference lets the view be collected even if the presenter outlives it. getView can
	 * then return null.
	 */
	private WeakReference<V> viewRef;
	private boolean destroyed = false;

	@UiThread
	@Override
	public void attachView(V view) {
		this.viewRef = new WeakReference<>(view);
		destroyed = false;
		// Each call adds another entry to the manager's list; destroy removes a single entry.
		PresenterManager.getInstance().addPresenter(this);
	}

	@UiThread
	public V getView() {
		return viewRef == null ? null : viewRef.get();
	}

	@UiThread
	public boolean isViewAttached() {
		return viewRef != null && viewRef.get() != null;
	}

	/**
	 * With isRequired false a missing view is skipped silently; with true it throws, and the
	 * message reports whether destroy has already run.
	 */
	protected final void runOnView(final boolean isRequired, ViewAction<V> action) {
		V view = viewRef == null ? null : viewRef.get();
		if (view != null) {
			action.run(view);
		} else {
			if (isRequired) {
				throw new IllegalStateException("No View attached to Presenter. Presenter destroyed = " + destroyed);
			}
		}
	}

	protected final void runOnView(ViewAction<V> action) {
		runOnView(false, action);
	}

	@Override
	public void detachView() {
		if (viewRef != null) {
			viewRef.clear();
			viewRef = null;
		}
	}

	@Override
	public void destroy() {
		// Unregistering first stops messages dispatched afterwards from reaching this presenter
		// once its view is cleared.
		PresenterManager.getInstance().removePresenter(this);
		detachView();
		destroyed = true;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	public interface ViewAction<V> {
		void run(@NonNull V v);
	}
}
