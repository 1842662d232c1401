/*
 * Shows a placeholder whose title line is a fixed prompt followed by the caller's title; a null
 * title appears as the text "null", because String.format prints it that way.
 */
package com.iflytek.report.ui.reviewreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.report.R;

public class NoPermissionView extends LinearLayout {
    public NoPermissionView(Context context, String title) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.review_report_no_permission, this);
        TextView titleView = findViewById(R.id.title);
        titleView.setText("申请开通‘大数据精准教学’,您将看到" + String.format("%s", title));
    }
}
