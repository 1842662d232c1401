/*
 * Binds one section row: it shows the section name and shows or removes the row layout according
 * to the model's visible flag. The adapter's generic setData call is forwarded to bindSection.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.SectionModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SectionViewHolder extends BaseViewHolder {

    private TextView sectionTextView;
    private LinearLayout sectionLayout;

    public SectionViewHolder(View view) {
        super(view);
        sectionTextView = (TextView) view.findViewById(R.id.tv_section_title);
        sectionLayout = (LinearLayout) view.findViewById(R.id.ll_section);
    }

    public void bindSection(SectionModel section){
        // It calls super.setData, not setData, because the override below calls back into
        // bindSection and would recurse.
        super.setData(section);
        sectionTextView.setText(section.getName());

        // GONE rather than INVISIBLE, so a hidden section takes no space in the list.
        if(section.isVisible()){
            sectionLayout.setVisibility(View.VISIBLE);
        }else{
            sectionLayout.setVisibility(View.GONE);
        }

        sectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 暂无点击处理
            }
        });
    }

    @Override
    public void setData(Object o) {
        bindSection((SectionModel) o);
    }

}
