/*
 * Base for presenters that holds its view through a WeakReferenceHelper and, on construction,
 * registers itself with that view through addPresenter. isDetached reports whether the weak
 * reference to the view has been cleared.
 */
package com.iflytek.icola.lib_base.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public abstract class BasePresenter<T extends IAddPresenterView> {

	public WeakReferenceHelper<T> mView;

	public BasePresenter(T view) {
		mView = new WeakReferenceHelper<>(view, view.getAppContext());
		if (view != null) {
			view.addPresenter(this);
		}
	}

	public boolean isDetached() {
		return mView.mWeakReference.get() == null;
	}
}
