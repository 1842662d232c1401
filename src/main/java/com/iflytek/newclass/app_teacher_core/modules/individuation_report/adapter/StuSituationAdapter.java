/*
 * Creates rows for a student situation table whose column structure is taken from the first item's
 * data list. Each entry flagged to the left gets a wide left-column layout and every other entry
 * gets a standard column. All rows share this structure whatever their own data is. No holder is
 * created while the first item is null.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.StudentListHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class StuSituationAdapter extends RecyclerArrayAdapter<IRStudentListModel> {

    public StuSituationAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        StudentListHolder holder = null;
        // At least one item must be present when holders are created, since item 0 is read
        // directly to decide the columns.
        if (getItem(0) == null) {
            return null;
        }
        // The first item's list must be non-null; an empty list gives a row with no columns.
        List<IRStudentListModel.StuListModelBean> dataList = getItem(0).getDataList();
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.tea_item_stu_situation_list, parent, false);
        LinearLayout dataContainer = (LinearLayout) view.findViewById(R.id.rl_data_container);
        // one column view per data entry of the first item
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isToLeft()) {
                // attachToRoot true appends each column to the container in list order, using the
                // params from that column's own layout.
                LayoutInflater.from(getContext())
                        .inflate(R.layout.tea_data_to_big_left_bin_item_list, dataContainer, true);
            } else {
                LayoutInflater.from(getContext())
                        .inflate(R.layout.tea_data_bin_item_stu_situation_list, dataContainer, true);
            }
        }
        holder = new StudentListHolder(view);
        return holder;
    }
}
