/*
 * A confirm/cancel dialog that forwards its two button taps to a listener set by the caller. There
 * is no other state and no setup in initData or initView.
 */
package com.iflytek.module_mark_homework.modules.checkhome;

import android.os.Bundle;
import android.view.View;

import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;
import com.iflytek.newclass.app_teacher_core.R;

public class UnMarkCheckDialogFragment extends BaseDialogFragment {

    /**
     * Must be set before either button is tapped, because the click handlers call it without a
     * null check.
     */
    OnClickListener mOnClickListener;

    public static UnMarkCheckDialogFragment newInstance() {
        Bundle args = new Bundle();
        UnMarkCheckDialogFragment fragment = new UnMarkCheckDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.mark_dialog_frag_unmark_check;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    public interface OnClickListener{
        void onUnMarkClickCancel();
        void onUnMarkClickConfirm();
    }

    @Override
    public void initEvent() {
        // The button views are looked up inside initEvent, so they must exist in the inflated
        // layout.
        $(R.id.tv_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onUnMarkClickCancel();
            }
        });
        $(R.id.tv_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onUnMarkClickConfirm();
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
