/*
 * Hosts a selector delegate's layout in a dialog shown as a popup. setDelegate has to run before
 * showing: it stores the delegate and binds this fragment back to it. onCreateView then inflates
 * the delegate's layout and hands the view to bindView, and onStart sizes and places the dialog
 * window from the width, height and gravity set beforehand. An instance recreated by the system
 * has no delegate, so it drops its saved state and returns no view.
 */
package com.iflytek.report.ui.widget.popupselector;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class PopupDialogFragment extends DialogFragment implements IPopupWindow {

    private static final String TAG = PopupDialogFragment.class.getSimpleName();
    // fragment管理器
    private FragmentManager fragmentManager;
    private SelectDelegate delegate;

    /**
     * Copied into the window's LayoutParams in onStart; they stay 0 unless setWidth and setHeight
     * run, which the AppSelectWindow constructor always does.
     */
    private int width;
    private int height;
    private int gravity = Gravity.RIGHT;
    private View view;
    private boolean canceledOnTouchOutside = true;
    private boolean canceled = true;

    private boolean firstShow = true;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 恢复的实例没有 delegate，不恢复其子页面
        super.onCreate(delegate == null ? null : savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (delegate == null) {
            if (savedInstanceState != null) {
                // 恢复的实例没有 delegate，onStart 中关闭
                return null;
            }
            throw new NullPointerException("addDelegate 没有被调用，mSelectDelegate是null");
        }
        // 挂载布局
        view = inflater.inflate(delegate.getLayoutId(), null);
        // The no-title feature is requested here, before the dialog receives its content view,
        // which requestWindowFeature requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        getDialog().setCancelable(canceled);
        attachView(view);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // 窗口背景
        window.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // The attributes are read, changed and then written back with setAttributes below; that
        // write is what pushes the new gravity and size to the window.
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置dialog的位置 左右上中下居中
        lp.gravity = gravity;
        // 宽度
        lp.width = width;
        // 高度
        lp.height = height;
        // 把属性值设置给窗体
        window.setAttributes(lp);
        if (firstShow) {
            // 仅在第一次启动时关闭一次
            firstShow = false;
            dismissWindow();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e(PopupDialogFragment.class.getSimpleName(), outState.toString());
        super.onSaveInstanceState(outState);
    }

    private void attachView(View view) {
        delegate.bindView(view);
    }

    @Override
    public void setDelegate(@NonNull SelectDelegate delegate) {
        this.delegate = delegate;
        delegate.bindParent(this);
    }

    @Override
    public void showWindow() {
        //立即更新操作
        fragmentManager.executePendingTransactions();
        // Pending transactions are flushed first so that isAdded reflects any earlier show. A
        // second showWindow while added does nothing, and calling this before setFragmentManager
        // throws.
        if (!isAdded()) {
            show(fragmentManager, "SelectDialogFragment");
        }
    }

    @Override
    public boolean isShowing() {
        // True only while the fragment is added and its view is shown, not merely after showWindow
        // was called.
        return isVisible();
    }

    @Override
    public void dismissWindow() {
        // The state-loss-tolerant dismissal means closing after onSaveInstanceState does not
        // throw.
        dismissAllowingStateLoss();
    }

}
