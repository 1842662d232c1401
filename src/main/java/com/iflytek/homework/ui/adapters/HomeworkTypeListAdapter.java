/*
 * Lists homework type names and highlights one selected entry in a distinct text color. setTypes
 * supplies the list, and setSelectedIndex moves the highlight and redraws. getView colors each row
 * by comparing its position with selectedIndex.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ListDataAdapter;
import com.iflytek.homework.R;
import com.iflytek.homework.model.HomeworkTypeInfo;

import java.util.List;

public class HomeworkTypeListAdapter extends ListDataAdapter {
    private LayoutInflater inflater;
    private List<HomeworkTypeInfo> types;
    private Context context;
    /**
     * Starts at 0, so the first type is highlighted until another index is set. An index outside
     * the list highlights nothing.
     */
    private int selectedIndex = 0;


    public HomeworkTypeListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows.
        return null == types ? 0 : (types.size() > 0 ? types.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return getHomeworkType(position);
    }

    public HomeworkTypeInfo getHomeworkType(int position) {
        // Assumes setTypes has been called with a list that covers position.
        return types.get(position);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setTypes(List<HomeworkTypeInfo> types) {
        // Only stores the list; rows refresh on the next notifyDataSetChanged, for example the one
        // setSelectedIndex triggers.
        this.types = types;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.homeworktype_list_item, null);
            vh = new ViewHolder();
            vh.tvTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvTypeName.setText(getHomeworkType(position).getName());
        if (position == selectedIndex) {
            vh.tvTypeName.setTextColor(context.getResources().getColor(R.color.color_3fc1c6));
        } else {
            vh.tvTypeName.setTextColor(context.getResources().getColor(R.color.color_212426));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvTypeName;
    }
}
