/*
 * Shows a full-screen popup listing report variants for one exam, or skips the popup and opens a
 * report screen directly. show() clears old rows and calls loadCustomReports, which toggles a
 * loading dialog on, fetches the custom reports, and toggles the dialog off again in each
 * callback. When the result is non-empty, the list gets a default entry in front, a new adapter is
 * bound and the popup appears at the bottom of the given view. When the result is empty, the
 * school or student report activity opens at once, and a row tap in the popup opens the activity
 * for that entry.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.model.CustomReport;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.ui.activities.ReportActivity;
import com.iflytek.report.ui.activities.SchoolReportActivity;

import java.util.ArrayList;

public class ReportTypePopupWindow extends PopupWindow {

    /**
     * Created on the first showLoading() call and reused after that.
     */
    private LoadingDialog loadingDialog;
    MyBaseAdapter adapter;

    LinearLayoutForListView listView;
    Context context;
    /**
     * Fills the whole window, and taps outside do not dismiss it; the cancel button wired in
     * initViews does.
     */
    public ReportTypePopupWindow(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.popup_report_type, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        initViews(view);
    }


    /**
     * The popup is shown only from onData, so a failed request or an empty result never displays
     * it; view serves only as the anchor for showAtLocation.
     */
    private void loadCustomReports(final boolean schoolReport, final ExamRecordInfo examRecordInfo, final View view) {
        showLoading();
        ReportManager.getInstance().getReportService().getExamCustomReport(context, examRecordInfo.getExamId(), schoolReport, new DataCallback<ArrayList<CustomReport>>(ReportTypePopupWindow.this) {
            @Override
            public void onData(ArrayList<CustomReport> customReports) {
                // showLoading toggles, so this call dismisses the dialog opened before the
                // request; each callback does the same.
                showLoading();
                if(customReports.size() > 0) {
                    // The prepended default entry keeps the plain exam id and status Done, so it
                    // is always clickable and opens the normal report.
                    CustomReport customReport = new CustomReport();
                    customReport.setRuleName("默认报告");
                    customReport.setExamId(examRecordInfo.getExamId());
                    customReport.setStatus("Done");
                    customReport.setSchoolReport(schoolReport);
                    customReports.add(0, customReport);
                    // Starts at 1 to skip the default entry; each custom entry's id becomes
                    // examId$ruleId, e.g. exam E1 with rule 7 gives E1$7. Null entries are left as
                    // they are.
                    for (int i = 1; i < customReports.size(); i++) {
                        CustomReport report = customReports.get(i);
                        if(report != null) {
                            report.setExamId(examRecordInfo.getExamId()+"$"+report.getRuleId());
                            report.setSchoolReport(schoolReport);
                        }
                    }
                    // A new adapter is built per load and bound to the same ExamRecordInfo that
                    // row clicks later modify.
                    adapter = new MyBaseAdapter(customReports,examRecordInfo);
                    listView.setAdapter(adapter);
                    showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }else{
                    if(schoolReport){
                        SchoolReportActivity.start(context,examRecordInfo.getExamId());
                    }else{
                        ReportActivity.start(context,examRecordInfo,null,null,true,null);
                    }
                }

            }

            @Override
            public void onEmpty() {
                showLoading();
                if(schoolReport){
                    SchoolReportActivity.start(context,examRecordInfo.getExamId());
                }else{
                    ReportActivity.start(context,examRecordInfo,null,null,true,null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                showLoading();
                // Only a toast appears; no activity starts and the popup stays hidden.
                CustomToast.showShort(context, "网络请求失败");
            }
        });
    }

    /**
     * Toggles rather than only showing: a visible dialog is dismissed, otherwise it is shown with
     * a loading message. Correct pairing depends on calls alternating, one before the request and
     * one in its callback.
     */
    void showLoading() {
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }else{
            loadingDialog.show((CharSequence) "加载中...");
        }
    }

    /**
     * Rows for the popup list; entries with status Done are clickable, and all others are greyed
     * and get no listener.
     */
    class MyBaseAdapter extends BaseAdapter {

        private ArrayList<CustomReport> customReports;

        ExamRecordInfo examRecordInfo;

        public MyBaseAdapter(ArrayList<CustomReport> customReports,ExamRecordInfo examRecordInfo) {
            this.customReports = customReports;
            this.examRecordInfo = examRecordInfo;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return customReports ==null?0: customReports.size();
        }

        @Override
        public CustomReport getItem(int position) {
            return customReports ==null? null: customReports.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call inflates a fresh row.
            View v = View.inflate(parent.getContext(), R.layout.adapter_report_type_item, null);
            TextView tvTypeName = (TextView) v.findViewById(R.id.type_name);
            final CustomReport item = getItem(position);
            if(item != null) {
                tvTypeName.setText(item.getRuleName());
                // Only the exact string Done enables the row; a null status disables it.
                boolean enable = "Done".equals(item.getStatus());
                tvTypeName.setTextColor(Color.parseColor(enable ? "#212426":"#B0BFC9"));
                if(enable) {
                    tvTypeName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Writes the chosen entry's id into the shared ExamRecordInfo, so the
                            // activity receives the composite id for custom entries. The object
                            // passed to show() gets its original id back once the activity starts.
                            final String originalExamId = examRecordInfo.getExamId();
                            examRecordInfo.setExamId(item.getExamId());
                            // The entry's own flag picks the screen: school reports get only the
                            // id string, and student reports get the whole ExamRecordInfo.
                            if(item.isSchoolReport()){
                                SchoolReportActivity.start(context,examRecordInfo.getExamId());
                            }else{
                                ReportActivity.start(context,examRecordInfo,null,null,true,null);
                            }
                            examRecordInfo.setExamId(originalExamId);
                        }
                    });
                }
            }
            return v;
        }
    }


    private void initViews(View view) {
        listView = (LinearLayoutForListView) view.findViewById(R.id.layout_list);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void show(View parent, boolean isSchoolReport, ExamRecordInfo examRecordInfo) {
        // Rows from the previous call are cleared before the new load starts.
        listView.removeAllViews();
        loadCustomReports(isSchoolReport, examRecordInfo, parent);
    }

}
