/*
 * A fragment showing two mutually exclusive choices for a revision result, "right" and "wrong".
 * The start status arrives through fragment arguments, is read in initData, and is applied once
 * initView has bound the views. A tap highlights that choice, clears the other, and reports 1 for
 * right or 2 for wrong to an optional PassCallback. Any other status leaves both choices
 * unhighlighted.
 */
package com.iflytek.module_mark_homework.modules.checkhome;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.newclass.app_teacher_core.R;

public class RevisalFragment extends BaseMvpFragment {

    private static final String KEY_PASS_STATUS = "KEY_PASS_STATUS";

    /**
     * Optional; taps still update the highlight when it is null.
     */
    PassCallback mPassCallback;
    private ImageView iv_revisal_right;
    private ImageView iv_revisal_wrong;
    private TextView tv_revisal_right;
    private TextView tv_revisal_wrong;
    private LinearLayout ll_revisal_right;
    private LinearLayout ll_revisal_wrong;
    /**
     * 1 means right, 2 means wrong, anything else means neither is selected.
     */
    private int passStatus;

    /**
     * Stores the status in the arguments bundle so initData can read it back.
     */
    public static RevisalFragment newInstance(int passStatus) {
        Bundle args = new Bundle();
        args.putInt(KEY_PASS_STATUS, passStatus);
        RevisalFragment fragment = new RevisalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.mark_fragment_revisal_right;
    }

    @Override
    public void initData() {
        // Throws if the fragment was created without arguments, so create it through newInstance.
        passStatus = getArguments().getInt(KEY_PASS_STATUS);
    }

    @Override
    public void initView() {
        iv_revisal_right = $(R.id.iv_revisal_right);
        iv_revisal_wrong = $(R.id.iv_revisal_wrong);
        tv_revisal_right = $(R.id.tv_revisal_right);
        tv_revisal_wrong = $(R.id.tv_revisal_wrong);
        ll_revisal_right = $(R.id.ll_revisal_right);
        ll_revisal_wrong = $(R.id.ll_revisal_wrong);
        // Uses the status read in initData; the views must be bound before any highlight call.
        updateData(passStatus);
    }

    public interface PassCallback{
        void onPass(int passStatus);
    }

    @Override
    public void initEvent() {
        ll_revisal_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRevisalWrongChecked(true);
                if (mPassCallback != null){
                    // The value sent matches the status codes updateData accepts, so a caller can
                    // feed it back in.
                    mPassCallback.onPass(2);
                }
            }
        });
        ll_revisal_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRevisalRightChecked(true);
                if (mPassCallback != null){
                    mPassCallback.onPass(1);
                }
            }
        });
    }

    /**
     * Checking one side first unchecks the other. The unchecked branch never calls back, so the
     * two methods cannot recurse into each other.
     */
    final void setRevisalRightChecked(boolean isChecked) {
        if (isChecked) {
            setRevisalWrongChecked(false);
            ll_revisal_right.setBackgroundResource(R.drawable.mark_shape_bg_revisal_right_checked);
            iv_revisal_right.setImageResource(R.mipmap.ic_right_checked);
            tv_revisal_right.setTextColor(Color.WHITE);
        } else {
            ll_revisal_right.setBackgroundResource(R.drawable.mark_shape_bg_revisal_normal);
            iv_revisal_right.setImageResource(R.mipmap.ic_right_normal);
            // The same text color clearStatus uses for the unselected "right" choice.
            tv_revisal_right.setTextColor(Color.parseColor("#00CC56"));
        }
    }

    final void setRevisalWrongChecked(boolean isChecked) {
        if (isChecked) {
            setRevisalRightChecked(false);
            ll_revisal_wrong.setBackgroundResource(R.drawable.mark_shape_bg_revisal_wrong_checked);
            iv_revisal_wrong.setImageResource(R.mipmap.ic_wrong_checked);
            tv_revisal_wrong.setTextColor(Color.WHITE);
        } else {
            ll_revisal_wrong.setBackgroundResource(R.drawable.mark_shape_bg_revisal_normal);
            iv_revisal_wrong.setImageResource(R.mipmap.ic_wrong_normal);
            tv_revisal_wrong.setTextColor(Color.parseColor("#FF5050"));
        }
    }

    /**
     * Needs the views from initView. It resets both choices and then highlights at most one; for
     * example, status 3 leaves both unselected.
     */
    public void updateData(int status) {
        clearStatus();   // 清除状态
        if (status == 1) {  // 对
            setRevisalRightChecked(true);
        } else if (status == 2) {  // 错
            setRevisalWrongChecked(true);
        }
    }

    /**
     * Applies the same unselected look as the false branches of the two setters, for both choices
     * at once.
     */
    private void clearStatus() {
        // 对
        ll_revisal_right.setBackgroundResource(R.drawable.mark_shape_bg_revisal_normal);
        iv_revisal_right.setImageResource(R.mipmap.ic_right_normal);
        tv_revisal_right.setTextColor(Color.parseColor("#00CC56"));

        // 错
        ll_revisal_wrong.setBackgroundResource(R.drawable.mark_shape_bg_revisal_normal);
        iv_revisal_wrong.setImageResource(R.mipmap.ic_wrong_normal);
        tv_revisal_wrong.setTextColor(Color.parseColor("#FF5050"));

    }


    public void setPassCallback(PassCallback passCallback) {
        this.mPassCallback = passCallback;
    }
}
