/*
 * Backs the list of the teacher's classes. Each row inflates the layout id given to the
 * constructor and shows the ClassInfo name in its tv_class_name view. Rows handed back by the list
 * are reused rather than inflated again.
 */
package com.iflytek.elpmobile.marktool.ui.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.elpmobile.marktool.R;

import java.util.List;

/**
 * Rows of the teacher's classes, each showing the class name.
 */
public class ClassListAdapter extends BaseAdapter {

    private Context context;
    private int layoutId;
    private List<ClassInfo> list;

    public ClassListAdapter(Context context, int layoutId, List<ClassInfo> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged to redraw. Null is
     * accepted and shows no rows.
     */
    public void setList(List<ClassInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent means the list does not apply the layout parameters of
            // the row's root view.
            convertView = View.inflate(context, layoutId, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_class_name)).setText(list.get(position).getName());
        return convertView;
    }
}
