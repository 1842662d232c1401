/*
 * Lists the summary rows of a test report, each with a name, an average score, an excellent rate
 * and a report button. The button's label and visibility depend on whether the row is the
 * grade-level row. Clicking it logs an analytics event, then calls back with the row's class id
 * and that grade-level flag. setItems supplies the rows and decides whether the grade-level button
 * shows.
 */
package com.iflytek.report.ui.adpters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.report.R;
import com.iflytek.report.model.TestReportListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportItemAdapter extends BaseAdapter {
    /**
     * Owned list; setItems copies the caller's entries into it rather than keeping the caller's
     * list.
     */
    private List<TestReportListInfo.ClassPaperSummaryListBean.AppParamterListBean> items = new ArrayList<>();
    OnItemClickListener onItemClickListener;
    private boolean classReportVisible;

    @Override
    public Object getItem(int position) {
        return getItemBean(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public TestReportListInfo.ClassPaperSummaryListBean.AppParamterListBean getItemBean(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no row state
        // carries over between positions.
        View itemView = View.inflate(parent.getContext(), R.layout.adapter_report_item, null);
        TextView titleView = (TextView) itemView.findViewById(R.id.title_name);
        TextView average = (TextView) itemView.findViewById(R.id.average);
        TextView excellent = (TextView) itemView.findViewById(R.id.excellent_rate);
        TextView seekReport = (TextView) itemView.findViewById(R.id.btn_seek_report);

        final TestReportListInfo.ClassPaperSummaryListBean.AppParamterListBean bean = getItemBean(position);

        // The grade-level row's button reads as a school report and shows only if the flag allows
        // it. Other rows show a class report button only when their class exists. INVISIBLE keeps
        // the button's space.
        if ("年级水平".equals(bean.getName())) {
            seekReport.setText("校级报告");
            seekReport.setVisibility(classReportVisible ? View.VISIBLE : View.INVISIBLE);
        } else {
            seekReport.setVisibility(getItemBean(position).isCurrentClassExist() ? View.VISIBLE : View.INVISIBLE);
            seekReport.setText("班级报告");
        }
        seekReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // At most one entry is put, keyed m1 to m4 by row name; a name outside the
                    // four cases sends an empty map.
                    Map<String, String> map = new HashMap<>(16);
                    // The row name must not be null here: a switch on a null String throws
                    // NullPointerException.
                    switch (bean.getName()) {
                        case "年级水平":
                            map.put("m1", "校级报告");
                            break;
                        case "年级最高":
                            map.put("m2", "最高水平");
                            break;
                        case "当前班级":
                            map.put("m3", "当前班级");
                            break;
                        case "距离最近":
                            map.put("m4", "距离最近");
                            break;
                        default:
                            break;
                    }
                    LogInfoClient.getInstance().report(LogModule.Module.ZXAPP_CYBG.name,
                            "1002", map);

                    // The second argument is true only for the grade-level row, the same test that
                    // chose the button label.
                    onItemClickListener.onItemClick(bean.getClassId(),
                            "年级水平".equals(bean.getName()));
                }
            }
        });
        titleView.setText(bean.getName());
        average.setText(String.format("%s", bean.getAvgScore()));
        // %% prints a literal percent sign: an excellent rate of 92.5 shows as "92.5%".
        excellent.setText(String.format("%s%%", bean.getExcellentRate()));

        return itemView;
    }

    /**
     * Replaces the rows and sets the grade-level flag, but calls no notify method, so redrawing is
     * left to the caller.
     */
    public void setItems(List<TestReportListInfo.ClassPaperSummaryListBean.AppParamterListBean> items
            , boolean gradeLevelReportVisibility) {
        this.items.clear();
        classReportVisible = gradeLevelReportVisibility;
        this.items.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String classId, boolean isGradeLevel);
    }
}
