package com.iflytek.ztf.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.ztf.R;

/**
 * The review description for papers whose topics are not pushed by layer (push strategy other
 * than 3). A tap closes it.
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView textView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(R.string.ztf_review_guide_text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(textView);
        setCanceledOnTouchOutside(true);
    }
}
