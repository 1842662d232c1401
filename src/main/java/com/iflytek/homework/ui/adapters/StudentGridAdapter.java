/*
 * Shows student names as grid cells, using a ViewHolder kept in each cell's tag so that recycled
 * views skip the view lookups. Each cell's style follows the student's isSelected flag: green with
 * white text when selected, grey with dark text otherwise.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.MasterLowStuInfo;

import java.util.List;

public class StudentGridAdapter extends BaseAdapter {

    protected Context context;
    private LayoutInflater inflater;
    private List<MasterLowStuInfo.LowMastryStudentsInfoBean> students;

    /**
     * The list is held by reference and there is no setter, so changes to it or its flags show
     * only after the caller notifies the adapter.
     */
    public StudentGridAdapter(Context context, List<MasterLowStuInfo.LowMastryStudentsInfoBean> students) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.students = students;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(students) ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell is inflated without a parent, and its holder is stored in the tag. A recycled
        // cell gets its holder back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_arrange_class_grid_item, null);
            holder = new ViewHolder();
            holder.tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set background and text color, so a recycled cell never keeps the style of
        // the student it showed before.
        if (students.get(position).isSelected()) {
            holder.tvClassName.setBackgroundResource(R.drawable.bg_green_conner_6px);
            holder.tvClassName.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvClassName.setBackgroundResource(R.drawable.bg_gray_conner_6px);
            holder.tvClassName.setTextColor(context.getResources().getColor(R.color.color_212426));
        }
        holder.tvClassName.setText(students.get(position).getStudentName());
        return convertView;
    }

    class ViewHolder {
        TextView tvClassName;
    }
}
