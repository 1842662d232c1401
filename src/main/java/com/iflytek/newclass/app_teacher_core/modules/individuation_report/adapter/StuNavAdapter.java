/*
 * Creates the rows for the student navigation list, one tea_item_stu_nav row per
 * IRStudentListModel, each wrapped in a StudentSelectViewHolder.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.StudentSelectViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 学生报告展示：学生导航分页
 */
public class StuNavAdapter extends RecyclerArrayAdapter<IRStudentListModel> {

    public StuNavAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is not consulted, and the row is inflated
        // against parent without attaching it.
        return new StudentSelectViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.tea_item_stu_nav, parent, false));
    }
}
