/*
 * Backs a GridView of students who have submitted, with one cell per StuClass. Each cell shows the
 * name, the submit time as month-day hour:minute, and a late marker only when isDelay is true.
 * Cells are recycled through convertView, and their TextViews are cached in a DataViewHolder tag,
 * so findViewById runs only when a cell is first inflated.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.SubmitCheckStatusModel;

import java.util.List;

public class SubmitAdapter extends BaseAdapter {
    private List<SubmitCheckStatusModel.StuClass> students;
    public SubmitAdapter(List<SubmitCheckStatusModel.StuClass> students) {
        this.students = students;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataViewHolder dataViewHolder = null;
        if (convertView == null) {
            dataViewHolder = new DataViewHolder();
            // The cell is inflated without a parent, and the GridView supplies layout params when
            // it adds the cell.
            convertView = View.inflate(parent.getContext(), R.layout.teac_item_submit, null);
            dataViewHolder.tvName = convertView.findViewById(R.id.tv_name);
            dataViewHolder.tvTime = convertView.findViewById(R.id.tv_time);
            dataViewHolder.tvIsDelay = convertView.findViewById(R.id.tv_isDelay);
            convertView.setTag(dataViewHolder);
        } else {
            // A recycled view still carries the holder set on it when it was first inflated, so
            // its fields can be rebound directly.
            dataViewHolder = (DataViewHolder) convertView.getTag();
        }
        SubmitCheckStatusModel.StuClass classModel = students.get(position);
        dataViewHolder.tvName.setText(classModel.getStuName());
        dataViewHolder.tvTime.setText(TimeUtils.formatData("MM-dd HH:mm", classModel.getSubmitDate()));

        // 是否迟交
        if (classModel.isDelay()) {
            // Visibility is set in both branches because a recycled cell may still show the marker
            // left from a late student.
            dataViewHolder.tvIsDelay.setVisibility(View.VISIBLE);
        } else {
            dataViewHolder.tvIsDelay.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class DataViewHolder {
        public TextView tvName;
        public TextView tvTime;
        public TextView tvIsDelay;
    }
}
