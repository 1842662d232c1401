/*
 * Builds a confirm dialog fragment whose title, content, button labels and single-button flag
 * travel in its arguments bundle. newInstance fills the bundle and supplies default labels,
 * initData reads it back into fields, and initView binds and shows the views. initEvent wires the
 * buttons, so initView must run before it because the listeners go on the buttons initView finds.
 * A button click dismisses the dialog and then calls the matching listener method, and a cancel
 * calls the cancel listener. Listeners live only in fields, so a new instance has none until they
 * are set.
 */
package com.iflytek.icola.lib_base.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.newclass.app_teacher_core.R;

/**
 * <pre>
 *     desc   : 通用 dialog
 * </pre>
 */
public class CommonDialog extends BaseDialogFragment {

    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_CONTENT = "KEY_CONTENT";
    private static final String KEY_LEFT_STR = "KEY_LEFT_STR";
    private static final String KEY_RIGHT_STR = "KEY_RIGHT_STR";
    private static final String KEY_ONE_BUTTON = "KEY_ONE_BUTTON";

    private Button btn_left;
    private Button btn_right;
    private String mTitle;
    private String mContent;
    private String mLeftStr;
    private String mRightStr;
    private boolean mOneKey = false;
    public static CommonDialog newInstance(String title, String content, String leftStr, String rightStr, boolean oneKey) {
        Bundle args = new Bundle();

        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);

        // The left label gets a default only when two buttons show. In single-button mode an empty
        // label is stored as is, since that button is hidden.
        if (StringUtils.isEmpty(leftStr) && !oneKey) {
            leftStr = "取消";
        }

        args.putString(KEY_LEFT_STR, leftStr);
        // The right button always gets a label, falling back to a default when empty.
        if (StringUtils.isEmpty(rightStr)) {
            rightStr = "确定";
        }
        args.putString(KEY_RIGHT_STR, rightStr);
        args.putBoolean(KEY_ONE_BUTTON, oneKey);
        CommonDialog fragment = new CommonDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_common_dialog;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Relies on creation through newInstance; without arguments this lookup has no bundle to
        // read.
        mTitle = arguments.getString(KEY_TITLE);
        mContent = arguments.getString(KEY_CONTENT);
        mLeftStr = arguments.getString(KEY_LEFT_STR);
        mRightStr = arguments.getString(KEY_RIGHT_STR);
        mOneKey = arguments.getBoolean(KEY_ONE_BUTTON);

    }

    @Override
    public void initView() {

        TextView tvTitle = $(R.id.tv_title);
        TextView tvContent = $(R.id.tv_content);
        btn_left = $(R.id.btn_left);
        btn_right = $(R.id.btn_right);
        // Hides the content view when StringUtils reports the text empty, instead of showing a
        // blank line.
        if (StringUtils.isEmpty(mContent)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(mContent);
        }

        // The title falls back to a default at display time, unlike the button labels, which are
        // filled in newInstance.
        tvTitle.setText(StringUtils.isEmpty(mTitle) ? "提示" : mTitle);
        if (mOneKey) {
            btn_left.setVisibility(View.GONE);
        } else {
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setText(mLeftStr);
        }
        btn_right.setText(mRightStr);

    }

    @Override
    public void initEvent() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, and allows state loss, so a click after the host
                // saved its state does not throw.
                CommonDialog.this.dismissAllowingStateLoss();
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onLeftClicked();
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.this.dismissAllowingStateLoss();
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onRightClicked();
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on a cancel such as a back press, not on button clicks, which dismiss instead. The
        // listener is called before the base handling.
        if(mOnCancelListener != null)
            mOnCancelListener.onCancel();
        super.onCancel(dialog);
    }

    public interface OnButtonClickListener {

        void onLeftClicked();

        void onRightClicked();

    }

    /**
     * Package-visible and set through setOnButtonClickListener. When null, clicks only dismiss.
     */
    OnButtonClickListener mOnButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    public interface OnCancelListener{
        void onCancel();
    }

    private OnCancelListener mOnCancelListener;
    public void setOnCancelListener(OnCancelListener onCancelListener){this.mOnCancelListener = onCancelListener;}
}
