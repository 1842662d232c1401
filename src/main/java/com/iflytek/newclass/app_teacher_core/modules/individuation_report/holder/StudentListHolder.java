/*
 * Fills one table row from an IRStudentListModel passed straight to setData. The children of the
 * row's LinearLayout act as cells and are matched by position to the model's bean list. The
 * model's type picks the row background and its grey flag picks the text colour.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

public class StudentListHolder extends BaseViewHolder {


    @Override
    public void setData(Object data) {
        bindStudentList((IRStudentListModel) data);
    }

    public StudentListHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing changes when the model is null or its list is empty, so in that case a recycled row
     * keeps its previous content.
     */
    public void bindStudentList(IRStudentListModel itemData) {
        if (itemData != null && !CommonUtils.isEmpty(itemData.getDataList())) {
            List<IRStudentListModel.StuListModelBean> dataList = itemData.getDataList();
            LinearLayout rlDataContainer = (LinearLayout) itemView.findViewById(R.id.rl_data_container);
            // Type 0 gets the header-style background; every other type value gets the bordered
            // item background.
            if (itemData.getType() == 0) {
                rlDataContainer.setBackground(getContext().getResources().getDrawable(R.drawable.tea_bg_grey_table_header));
            } else {
                rlDataContainer.setBackground(getContext().getResources().getDrawable(R.drawable.tea_bg_border_table_item));
            }
            for (int i = 0; i < rlDataContainer.getChildCount(); i++) {
                View child = rlDataContainer.getChildAt(i);
                // Cells past the end of the list are skipped and keep what they showed before, and
                // beans past the last cell are ignored. For example, 3 beans and 5 cells fill
                // cells 0 to 2 only.
                if (i < dataList.size()) {
                    IRStudentListModel.StuListModelBean modelBean = dataList.get(i);
                    child.findViewById(R.id.iv_is_excellent).setVisibility(modelBean.isExcellent() ? View.VISIBLE : View.GONE);
                    child.findViewById(R.id.iv_arrow_to_right).setVisibility(modelBean.isShowArrowToRight() ? View.VISIBLE : View.GONE);
                    ((TextView) child.findViewById(R.id.tv_data)).setText(modelBean.getValue());
                    ((TextView) child.findViewById(R.id.tv_data)).setTextColor(itemData.isGrey() ? Color.parseColor("#FF999999") : Color.parseColor("#FF333333"));
                }
            }
        }
    }
}
