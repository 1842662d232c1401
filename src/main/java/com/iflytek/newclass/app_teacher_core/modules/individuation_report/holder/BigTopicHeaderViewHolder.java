/*
 * Shows the title row that introduces a group of questions in the student report list; setData
 * casts the item and bindData writes the title from the wrapped BigTopicHeaderModel.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class BigTopicHeaderViewHolder extends BaseViewHolder {
    private TextView titleText;

    public BigTopicHeaderViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
    }

    public void bindData(IRStudentReportModel data) {
        if (data != null) {
            // The wrapped payload must be a BigTopicHeaderModel or the cast fails; a null item
            // leaves the previous title in place.
            IRStudentReportModel.BigTopicHeaderModel originData = (IRStudentReportModel.BigTopicHeaderModel) data.data;
            titleText.setText(originData.titleName);
        }
    }

    @Override
    public void setData(Object data) {
        bindData((IRStudentReportModel) data);
    }
}
