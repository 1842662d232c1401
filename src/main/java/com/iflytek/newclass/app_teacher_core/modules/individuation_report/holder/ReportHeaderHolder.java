/*
 * Binds the report's header row: setData receives an IRStudentReportModel whose data payload is a
 * HeaderModel, and writes its title and weak point count into two TextViews that the constructor
 * looks up once.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ReportHeaderHolder extends BaseViewHolder {

    private TextView titleView;
    private TextView weakPointCountView;

    @Override
    public void setData(Object data) {
        bindHeader((IRStudentReportModel) data);
    }

    public ReportHeaderHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        weakPointCountView = (TextView) itemView.findViewById(R.id.tv_weak_point_count);
    }

    /**
     * A null model leaves both views unchanged. data.data must be a HeaderModel or the cast
     * throws, and the count is shown as its decimal string.
     */
    public void bindHeader(IRStudentReportModel data) {
        if (data != null) {
            IRStudentReportModel.HeaderModel headerModel = (IRStudentReportModel.HeaderModel) data.data;
            titleView.setText(headerModel.titleName);
            weakPointCountView.setText(String.valueOf(headerModel.weakPointCount));

        }
    }
}
