/*
 * Fills a GridView with one name cell per student in the given list, and reuses inflated cells
 * through the TextView stored as each cell's tag.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.SubmitCheckStatusModel;

import java.util.List;

/**
 * Lists the students who have not submitted, by name, for a GridView.
 */
public class NoOkAdapter extends BaseAdapter {
    /**
     * The constructor stores this list as given, without copying it, so later changes to it appear
     * after notifyDataSetChanged.
     */
    private List<SubmitCheckStatusModel.StuClass> students;

    public NoOkAdapter(List<SubmitCheckStatusModel.StuClass> students) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        // A new cell keeps its TextView as the tag, so a recycled cell skips findViewById and only
        // has its text replaced.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.teac_item_no_submit, null);
            tvName = convertView.findViewById(R.id.tv_name);
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        tvName.setText(students.get(position).getStuName());
        return convertView;
    }
}
