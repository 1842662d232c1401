/*
 * Binds a sub-title row the same way as the top-level title row: its title text plus an up or down
 * arrow chosen by isExpanded. It uses the same tv_title and iv_arrow ids, found in the
 * item_revise_correct_sub_title layout that the adapter inflates.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.SubStuTitleModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SubStuTitleHolder extends BaseViewHolder<Object> {

    private TextView tvTitle;
    private ImageView ivArrow;
    public SubStuTitleHolder(View itemView) {
        super(itemView);
        tvTitle = $(R.id.tv_title);
        ivArrow = $(R.id.iv_arrow);
    }

    @Override
    public void setData(Object data) {
        // The cast throws for anything other than a SubStuTitleModel.
        bindModel((SubStuTitleModel) data);
    }

    public void bindModel(SubStuTitleModel titleModel){
        super.setData(titleModel);
        tvTitle.setText(titleModel.title);
        if (titleModel.isExpanded) {
            ivArrow.setImageResource(R.mipmap.teac_ic_report_up_arrow);
        } else {
            ivArrow.setImageResource(R.mipmap.teac_ic_report_down_arrow);
        }
    }

}
