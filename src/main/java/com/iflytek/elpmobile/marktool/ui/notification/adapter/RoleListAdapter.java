/*
 * Shows each role's cName in a box whose state comes from the role's own select flag. Selection
 * therefore lives in the role objects, not in the adapter, and isAllSelected and isNoneSelected
 * read those same flags.
 */
package com.iflytek.elpmobile.marktool.ui.notification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.community.model.NoticeInfo;

import java.util.List;

/**
 * The roles a notice may go to, each with a box showing whether it is chosen.
 */
public class RoleListAdapter extends BaseAdapter {

    private Context context;
    private List<NoticeInfo.Role> roles;

    public RoleListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NoticeInfo.Role> roles) {
        this.roles = roles;
    }

    public boolean isAllSelected() {
        // Needs setData first, since the list is iterated without a null check. An empty list
        // counts as all selected and also as none selected.
        for (NoticeInfo.Role role : roles) {
            if (!role.isSelect()) {
                return false;
            }
        }
        return true;
    }

    public boolean isNoneSelected() {
        for (NoticeInfo.Role role : roles) {
            if (role.isSelect()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        return roles == null ? 0 : roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.notification_check_grid_item, null);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
        checkBox.setText(roles.get(position).getcName());
        // A change to a role's flag shows here only once the grid is redrawn.
        checkBox.setChecked(roles.get(position).isSelect());
        return convertView;
    }
}
