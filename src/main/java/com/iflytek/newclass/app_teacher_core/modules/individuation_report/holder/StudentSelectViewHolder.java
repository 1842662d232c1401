/*
 * Renders one entry in the student picker: the selected flag sets the selected state on both the
 * container and the name, for state-dependent styling, and shows or hides a marker view.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class StudentSelectViewHolder extends BaseViewHolder {

    private View selectContainer, selectMarker;
    private TextView nameText;

    public StudentSelectViewHolder(View itemView) {
        super(itemView);

        selectContainer = itemView.findViewById(R.id.rl_data_container);
        selectMarker = itemView.findViewById(R.id.v_select);
        nameText = itemView.findViewById(R.id.tv_name);
    }

    public void bindData(IRStudentListModel data) {
        // A null item is skipped, leaving the previous selection styling in place.
        if (data != null) {
            selectContainer.setSelected(data.isSelected());
            nameText.setSelected(data.isSelected());
            nameText.setText(data.getStuName());
            selectMarker.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setData(Object data) {
        bindData((IRStudentListModel) data);
    }
}
