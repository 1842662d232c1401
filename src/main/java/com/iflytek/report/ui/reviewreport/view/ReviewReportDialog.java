/*
 * Dialog that points the user to the review report: it shows the exam type, closes on the close
 * icon, and on the action text opens ReviewReportActivity, dismisses itself and logs an analytics
 * event.
 */
package com.iflytek.report.ui.reviewreport.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.homedialog.HomeDialog;
import com.iflytek.report.R;
import com.iflytek.report.ui.reviewreport.ReviewReportActivity;

public class ReviewReportDialog extends HomeDialog implements View.OnClickListener {

    /**
     * The content view must be set before bindExamType runs, because the dialog's findViewById
     * searches the content set here.
     */
    public ReviewReportDialog(Context context, String examType) {
        super(context, R.style.AlertDlgStyle);
        setContentView(R.layout.dialog_review_report);
        bindExamType(examType);
    }

    private void bindExamType(String examType) {
        ImageView close = findViewById(R.id.iv_dialog_review_report_close);
        TextView examTypeTextView = findViewById(R.id.tv_dialog_review_report_exam_type);
        TextView clickTextView = findViewById(R.id.tv_dialog_review_report_click);
        close.setOnClickListener(this);
        clickTextView.setOnClickListener(this);
        // A null or empty exam type leaves the layout's default text in place.
        if (!TextUtils.isEmpty(examType)) {
            examTypeTextView.setText("您的" + examType);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_dialog_review_report_close == v.getId()) {
            dismiss();
        } else if (R.id.tv_dialog_review_report_click == v.getId()) {
            ReviewReportActivity.start(getContext());
            dismiss();
            // The analytics event is reported after the activity start and dismiss, with no extra
            // parameters.
            LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_FXBG.name, "1032", null);
        }
    }
}
