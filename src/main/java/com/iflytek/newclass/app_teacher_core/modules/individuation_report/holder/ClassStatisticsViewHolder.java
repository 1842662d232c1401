/*
 * Shows one class statistic cell: a value already styled as spannable text and its title. Nothing
 * is formatted here, so all styling of the value is decided by whoever builds the
 * ClassStatisticsModel.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.ClassStatisticsModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ClassStatisticsViewHolder extends BaseViewHolder {

    private TextView dataText;
    private TextView titleText;

    public ClassStatisticsViewHolder(View itemView) {
        super(itemView);
        dataText = itemView.findViewById(R.id.tv_data);
        titleText = itemView.findViewById(R.id.tv_title);
    }

    public void bindData(ClassStatisticsModel data) {
        // A null item is skipped, so the view keeps whatever text it held before.
        if (data != null) {
            dataText.setText(data.spannableStringBuilder);
            titleText.setText(data.titleName);
        }
    }

    @Override
    public void setData(Object data) {
        bindData((ClassStatisticsModel) data);
    }
}
