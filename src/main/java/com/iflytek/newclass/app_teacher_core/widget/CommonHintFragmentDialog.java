/*
 * Hint dialog fragment that shows an optional title, a message and one button. The title, message,
 * button text and DialogBack are stored by setters and read only in initView. Setting them after
 * the views are bound therefore changes nothing on screen. The button either dismisses the dialog
 * itself or hands the dialog to DialogBack, which then decides what happens.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.ui.fragment.BaseDialogFragment;
import com.iflytek.newclass.app_teacher_core.R;

public class CommonHintFragmentDialog extends BaseDialogFragment {

    private String title;
    private String message;
    private String cancelText;
    DialogBack backListener;

    @Override
    public int layoutId() {
        return R.layout.teac_custom_hint_dialog;
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) $(R.id.tv_title);
        TextView tvMessage = (TextView) $(R.id.tv_msg);
        TextView tvNo = (TextView) $(R.id.tv_no);
        // A null or empty title removes the title view; an empty message or button text leaves the
        // layout's own text in place.
        if (TextUtils.isEmpty(getTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(getTitle());
        }
        if (!TextUtils.isEmpty(getMessage())) {
            tvMessage.setText(getMessage());
        }
        if (!TextUtils.isEmpty(cancelText)) {
            tvNo.setText(cancelText);
        }
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open unless the listener dismisses the
                // instance it receives.
                if (backListener == null) {
                    dismiss();
                } else
                    backListener.onBtnOnlick(CommonHintFragmentDialog.this);
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    public DialogBack getBackListener() {
        return backListener;
    }

    public void setBackListener(DialogBack backListener) {
        this.backListener = backListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Callback for the single button; the dialog is passed in so the handler can close it.
     */
    public interface DialogBack {
        void onBtnOnlick(CommonHintFragmentDialog dialog);
    }
}
