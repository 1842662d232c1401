/*
 * Shows class names in a grid, with selected classes on a green background in white text and the
 * rest on gray. The selected flag lives on each class bean. The adapter only reads it, so whoever
 * changes the flags has to refresh the grid.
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
import com.iflytek.homework.model.MapGradeInfo;

import java.util.List;

public class ClassGridAdapter extends BaseAdapter {
    protected Context context;
    private LayoutInflater inflater;

    private List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.ClazzBean> classes;

    public ClassGridAdapter(Context context, List<MapGradeInfo.GradeClazzSubjectInfoBean.ClazzSubjectsBean.ClazzBean> clazz) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        classes = clazz;
    }

    @Override
    public int getCount() {
        // A list that CollectionUtils.isEmpty reports as empty gives no cells.
        return CollectionUtils.isEmpty(classes) ? 0 :
                classes.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads the class list directly, so no bean is exposed through getItem, and every
        // id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_arrange_class_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background and the text color, so a recycled cell does not keep
        // the style of the class it showed before.
        if (classes.get(position).isSelected()) {
            viewHolder.tvClassName.setBackgroundResource(R.drawable.bg_green_conner_6px);
            viewHolder.tvClassName.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.tvClassName.setBackgroundResource(R.drawable.bg_gray_conner_6px);
            viewHolder.tvClassName.setTextColor(context.getResources().getColor(R.color.color_212426));
        }
        // The name is set on every bind, whether the cell is new or recycled.
        viewHolder.tvClassName.setText(classes.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView tvClassName;
    }
}
