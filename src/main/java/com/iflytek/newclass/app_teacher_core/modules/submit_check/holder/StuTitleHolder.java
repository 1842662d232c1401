/*
 * Binds a group title row: its title, plus an up arrow when isExpanded is true and a down arrow
 * otherwise. UpdateFragment flips isExpanded on a click and redraws the list, which rebinds this
 * row with the new arrow.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.StuTitleModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class StuTitleHolder extends BaseViewHolder<Object> {
    private TextView tvTitle;
    private ImageView ivArrow;
    public StuTitleHolder(View itemView) {
        super(itemView);
        tvTitle = $(R.id.tv_title);
        ivArrow = $(R.id.iv_arrow);
    }

    @Override
    public void setData(Object data) {
        // The cast throws for anything other than a StuTitleModel.
        bindModel((StuTitleModel) data);
    }

    public void bindModel(StuTitleModel titleModel){
        // Stores the model in the base holder before the title and arrow are set.
        super.setData(titleModel);
        tvTitle.setText(titleModel.title);
        if (titleModel.isExpanded) {
            ivArrow.setImageResource(R.mipmap.teac_ic_report_up_arrow);
        } else {
            ivArrow.setImageResource(R.mipmap.teac_ic_report_down_arrow);
        }
    }
}
