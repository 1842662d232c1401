/*
 * Fills a student list row inside the report list: setData receives an IRStudentReportModel and
 * treats its data payload as an IRStudentListModel. It fills the row's cells the same way as
 * StudentListHolder. It also sets each cell's left image from the bean's drawable resource and
 * shows or hides that image.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

public class StudentListReportHolder extends BaseViewHolder {


    @Override
    public void setData(Object data) {
        bindStudentReportList((IRStudentReportModel) data);
    }

    public StudentListReportHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only the wrapper is checked for null; data.data must be a non-null IRStudentListModel,
     * otherwise the cast or the getDataList call throws.
     */
    public void bindStudentReportList(IRStudentReportModel data) {
        if (data != null) {
            IRStudentListModel itemData= (IRStudentListModel) data.data;
            if (!CommonUtils.isEmpty(itemData.getDataList())) {
                List<IRStudentListModel.StuListModelBean> dataList = itemData.getDataList();
                LinearLayout rlDataContainer = (LinearLayout) itemView.findViewById(R.id.rl_data_container);
                // Type 0 selects the header background; any other value selects the bordered item
                // background.
                if (itemData.getType() == 0) {
                    rlDataContainer.setBackground(getContext().getResources().getDrawable(R.drawable.tea_bg_grey_table_header));
                } else {
                    rlDataContainer.setBackground(getContext().getResources().getDrawable(R.drawable.tea_bg_border_table_item));
                }
                for (int i = 0; i < rlDataContainer.getChildCount(); i++) {
                    View child = rlDataContainer.getChildAt(i);
                    // Children beyond the bean list are left as they were, and extra beans with no
                    // matching child are not shown.
                    if (i < dataList.size()) {
                        IRStudentListModel.StuListModelBean modelBean = dataList.get(i);
                        child.findViewById(R.id.iv_is_excellent).setVisibility(modelBean.isExcellent() ? View.VISIBLE : View.GONE);
                        child.findViewById(R.id.iv_arrow_to_right).setVisibility(modelBean.isShowArrowToRight() ? View.VISIBLE : View.GONE);
                        // The image is always assigned, using the bean's default mipmap resource
                        // when none was passed. It is then hidden unless isShowLeftImg is true.
                        child.findViewById(R.id.iv_left).setBackground(getContext().getResources().getDrawable(modelBean.getLeftImgResId()));
                        child.findViewById(R.id.iv_left).setVisibility(modelBean.isShowLeftImg() ? View.VISIBLE : View.GONE);
                        ((TextView) child.findViewById(R.id.tv_data)).setText(modelBean.getValue());
                        ((TextView) child.findViewById(R.id.tv_data)).setTextColor(itemData.isGrey() ? Color.parseColor("#FF999999") : Color.parseColor("#FF333333"));
                    }
                }
            }
        }
    }
}
