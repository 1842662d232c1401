/*
 * Base activity that forwards each lifecycle callback to an MVP delegate, which it creates from
 * this activity as both the callback and the view. Subclasses supply the presenter through
 * createPresenter. The presenter is held in a field that the delegate reads and writes through
 * getPresenter and setPresenter. Messages that reach onMessage go to the presenter's
 * handleMessage.
 */
package com.iflytek.app.framework.mvp;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;

import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.mvp.delegate.ActivityMvpDelegate;
import com.iflytek.app.framework.mvp.delegate.ActivityMvpDelegateImpl;
import com.iflytek.app.framework.mvp.delegate.MvpDelegateCallback;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragmentActivity implements MvpDelegateCallback<V, P>, MvpView {

	/**
	 * Created on first use by getActivityMvpDelegate, so it exists before the first lifecycle call
	 * reaches it.
	 */
	private ActivityMvpDelegate activityMvpDelegate;

	private P presenter;

	@Override
	@NonNull
	public abstract P createPresenter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The superclass callback runs first, then the delegate, in each lifecycle method here.
		getActivityMvpDelegate().onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getActivityMvpDelegate().onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getActivityMvpDelegate().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getActivityMvpDelegate().onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		getActivityMvpDelegate().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getActivityMvpDelegate().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getActivityMvpDelegate().onRestart();
	}

	/**
	 * Lazy creation means any lifecycle method may be the one that builds the delegate; later
	 * calls reuse the same instance.
	 */
	@NonNull
	protected ActivityMvpDelegate<V, P> getActivityMvpDelegate() {
		if (null == this.activityMvpDelegate) {
			this.activityMvpDelegate = new ActivityMvpDelegateImpl<>(this, this);
		}
		return this.activityMvpDelegate;
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {

	}

	@Override
	public void onDestroyActivity() {

	}

	@Override
	public void onPauseActivity() {

	}

	@Override
	public void onResumeActivity() {

	}

	@Override
	@NonNull
	public P getPresenter() {
		// Returns null until setPresenter has been called.
		return presenter;
	}

	@Override
	public void setPresenter(@NonNull P presenter) {
		this.presenter = presenter;
	}

	@NonNull
	@Override
	public V getMvpView() {
		// Unchecked cast; it holds only if the concrete subclass implements V.
		return (V) this;
	}

	/**
	 * Final so every message reaches the presenter, and it always reports the message as handled.
	 * It fails if no presenter has been set yet.
	 */
	@Override
	public final boolean onMessage(Message msg) {
		getPresenter().handleMessage(msg);
		return true;
	}
}
