/*
 * Base fragment that forwards each lifecycle callback, from attach through detach, to an MVP
 * delegate. It creates the delegate lazily from this fragment as both the callback and the view.
 * Subclasses supply the presenter through createPresenter. The presenter lives in a protected
 * field that the delegate sets and reads through the accessor pair. The onFragment hook methods
 * are empty defaults, and the view-returning hooks return null, so subclasses override only the
 * hooks they need.
 */
package com.iflytek.app.framework.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.mvp.delegate.FragmentMvpDelegate;
import com.iflytek.app.framework.mvp.delegate.FragmentMvpDelegateImpl;
import com.iflytek.app.framework.mvp.delegate.MvpDelegateCallback;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment2 implements MvpDelegateCallback<V, P>, MvpView {

	/**
	 * Protected, so subclasses can read it directly; it stays null until setPresenter runs.
	 */
	protected P presenter;
	protected FragmentMvpDelegate<V, P> mvpDelegate;

	/**
	 * The first lifecycle callback to run creates the delegate, and every later call reuses it.
	 */
	@NonNull
	protected FragmentMvpDelegate<V, P> getMvpDelegate() {
		if (mvpDelegate == null) {
			mvpDelegate = new FragmentMvpDelegateImpl<>(this, this);
		}
		return mvpDelegate;
	}

	@Override
	@NonNull
	public P getPresenter() {
		return presenter;
	}

	@Override
	public void setPresenter(@NonNull P presenter) {
		this.presenter = presenter;
	}

	@NonNull
	@Override
	public V getMvpView() {
		// Unchecked cast; valid only when the concrete subclass implements V.
		return (V) this;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Super runs before the delegate here and in every other forwarding method, so the
		// fragment's own state is ready when the delegate sees the event.
		getMvpDelegate().onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getMvpDelegate().onDestroyView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getMvpDelegate().onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getMvpDelegate().onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		getMvpDelegate().onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		getMvpDelegate().onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		getMvpDelegate().onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		getMvpDelegate().onStop();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getMvpDelegate().onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Uses the Activity overload of onAttach, so the delegate receives the attaching activity.
		getMvpDelegate().onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		getMvpDelegate().onDetach();
	}

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {

	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Default returns null, so by default no view comes from this hook.
		return null;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onFragmentPause() {

	}

	@Override
	public View onFragmentDestroyView() {
		// Default returns null.
		return null;
	}

	@Override
	public void onFragmentDestroy() {

	}

	@Override
	public abstract P createPresenter();
}
