/*
 * Holds one process-wide list of presenters and dispatches Message objects to them. Presenters
 * join when they attach a view and leave on destroy. Lookups and dispatches walk the list from
 * newest to oldest. They match only the exact runtime class, so a subclass instance is not found
 * when asked for its parent class. Dispatch with a code builds a new Message, while the other
 * overloads pass the caller's Message to every receiver.
 */
package com.iflytek.app.framework.mvp;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class PresenterManager {

	/**
	 * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
	 */
	private static volatile PresenterManager instance;

	// todo 未考虑线程安全
	private final List<MvpPresenter> presenters;

	private PresenterManager() {
		super();
		presenters = new ArrayList<>();
	}

	public static PresenterManager getInstance() {
		if (instance == null) {
			synchronized (PresenterManager.class) {
				if (instance == null) {
					instance = new PresenterManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Searches from the end, so the most recently added instance of that exact class is returned;
	 * it returns null if none matches.
	 */
	public MvpPresenter findPresenter(Class<?> presenterCls) {
		if (presenters != null && !presenters.isEmpty()) {
			MvpPresenter presenter;
			for (int i = presenters.size() - 1; i >= 0; i--) {
				presenter = presenters.get(i);
				if (presenter.getClass() == presenterCls) {
					return presenter;
				}
			}
		}
		return null;
	}

	public void addPresenter(MvpPresenter presenter) {
		presenters.add(presenter);
	}

	public void removePresenter(MvpPresenter presenter) {
		presenters.remove(presenter);
	}

	/**
	 * Iterating from the end lets a handler remove its own presenter without skipping the ones
	 * still to be visited.
	 */
	public void dispatchMessage(int code) {
		Message msg = Message.obtain();
		msg.what = code;
		for (int i = presenters.size() - 1; i >= 0; i--) {
			presenters.get(i).handleMessage(msg);
		}
	}

	public void dispatchMessage(Message msg) {
		for (int i = presenters.size() - 1; i >= 0; i--) {
			presenters.get(i).handleMessage(msg);
		}
	}

	/**
	 * Every presenter whose class equals presenterCls receives the same Message instance.
	 */
	public void dispatchMessage(int code, Class<?> presenterCls) {
		Message msg = Message.obtain();
		msg.what = code;
		MvpPresenter presenter;
		for (int i = presenters.size() - 1; i >= 0; i--) {
			presenter = presenters.get(i);
			if (presenter.getClass() == presenterCls) {
				presenter.handleMessage(msg);
			}
		}
	}

	public void dispatchMessage(Message msg, Class<?> presenterCls) {
		MvpPresenter presenter;
		for (int i = presenters.size() - 1; i >= 0; i--) {
			presenter = presenters.get(i);
			if (presenter.getClass() == presenterCls) {
				presenter.handleMessage(msg);
			}
		}
	}
}
