/*
 * Gives the fragments one ProgressDialog, created lazily on the first showProgress and reused
 * afterwards, plus toast and close helpers. Each helper first checks that the fragment still has
 * an activity, so calls arriving after detach do nothing. The progress dialog is dismissed in
 * onDestroyView so it does not outlive the fragment's views.
 */
package com.iflytek.icola.lib_base.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.IBaseView;
import com.iflytek.icola.lib_base.views.LoadingDialog;

/**
 * Base of the area's fragments. A DialogFragment, so that BaseDialogFragment subclasses can be
 * shown as dialogs; one added to a container shows as a plain fragment. Implements the view
 * callbacks the presenters use (progress, toasts, close).
 */
public abstract class BaseFragment extends DialogFragment implements IBaseView {

    /**
     * Evaluated for each instance, so it holds the concrete subclass name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected FragmentActivity mActivity;

    protected ProgressDialog mProgressDialog;

    public FragmentActivity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        // Runs before super, so the dialog is dismissed while the views and window are still in
        // place.
        hideProgress();
        super.onDestroyView();
    }

    @Override
    public void showProgress(boolean cancelable, String hint) {
        FragmentActivity activity = getActivity();
        // A finishing activity is skipped, so no dialog is attached to a window that is about to
        // go away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // cancelable is applied only when the dialog is first made; later calls keep that setting
        // and only update the hint.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(activity);
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(hint);
        mProgressDialog.show();
    }

    @Override
    public void showProgress(String hint) {
        showProgress(true, hint);
    }

    @Override
    public void showProgress() {
        showProgress(true);
    }

    @Override
    public void showProgress(boolean cancelable) {
        showProgress(cancelable, "正在处理，请稍后...");
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showToast(int resId) {
        if (getActivity() != null) {
            ToastHelper.showToast(getActivity(), getString(resId));
        }
    }

    @Override
    public void showToast(String msg) {
        if (getActivity() != null) {
            ToastHelper.showToast(getActivity(), msg);
        }
    }

    @Override
    public void showLongToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dismisses the dialog when shown as one, otherwise finishes the host activity.
     */
    @Override
    public void close() {
        // getShowsDialog alone is not enough, because a fragment can be marked as a dialog before
        // one has been created; in that case the activity is finished instead.
        if (getShowsDialog() && getDialog() != null) {
            dismissAllowingStateLoss();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Context getAppContext() {
        Context context = getContext();
        // Null while the fragment is not attached to a context.
        return context == null ? null : context.getApplicationContext();
    }
}
