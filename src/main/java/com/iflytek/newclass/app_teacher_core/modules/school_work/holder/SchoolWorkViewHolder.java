/*
 * Binds one paper row: an icon chosen by the type code given at construction, the paper title, and
 * a line that joins its first grade name with its paper type name.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 校本作業的Holder
 */
public class SchoolWorkViewHolder extends BaseViewHolder {
    TextView titleView;
    ImageView iconView;
    TextView gradeView;
    private String type;

    @Override
    public void setData(Object data) {
        // Entry point for the adapter; it casts to the paper bean, so every row must hold that
        // type.
        bind((GetWorkListResponse.ResultBean.SchoolWorkListBean) data);
    }

    public SchoolWorkViewHolder(View itemView, String type) {
        super(itemView);
        this.type = type;
        titleView = (TextView) itemView.findViewById(R.id.tv_title_name);
        gradeView = (TextView) itemView.findViewById(R.id.tv_grade_type);
        iconView = (ImageView) itemView.findViewById(R.id.iv_book);
    }

    public void bind(GetWorkListResponse.ResultBean.SchoolWorkListBean data) {
        super.setData(data);
        // "01" and "02" have their own icons; any other code, such as "03", uses the resource-book
        // icon.
        if (type.equals("01")) {
            iconView.setImageResource(R.mipmap.teac_icon_true_title_book);
        } else if (type.equals("02")) {
            iconView.setImageResource(R.mipmap.teac_icon_tea_share_book);
        } else {
            iconView.setImageResource(R.mipmap.teac_icon_tea_resource_book);
        }
        titleView.setText(data.getTitle());
        // Reads only the first grade, so the grade list must be non-empty and a paper type
        // present; the two names are joined by two spaces.
        gradeView.setText(data.getGrade().get(0).getName() + "  " + data.getPaperType().getName());
    }
}
