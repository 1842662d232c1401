/*
 * Backs the list of one class's parents. Each row shows the Parent's user name using the
 * parent_list_item layout, and views handed back by the list are reused.
 */
package com.iflytek.elpmobile.marktool.ui.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app.framework.model.Parent;
import com.iflytek.elpmobile.marktool.R;

import java.util.List;

/**
 * Rows of the parents of one class, each showing the parent's name.
 */
public class ParentListAdapter extends BaseAdapter {

    private Context context;
    private List<Parent> parents;

    public ParentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without refreshing, so the caller calls notifyDataSetChanged afterwards.
     * Until a list is set, or after null is set, the count is zero.
     */
    public void setList(List<Parent> parents) {
        this.parents = parents;
    }

    @Override
    public int getCount() {
        return parents == null ? 0 : parents.size();
    }

    @Override
    public Parent getItem(int position) {
        return parents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the list with attachToRoot false keeps the row's own layout
            // parameters and leaves attaching the row to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.parent_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(getItem(position).getUserName());
        return convertView;
    }
}
