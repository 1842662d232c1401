/*
 * Shows a list of remarks, one numbered text row each, reusing row views through a holder kept in
 * the view's tag.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ListDataAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.MyRemark;

public class RemarkListAdapter extends ListDataAdapter {

    private LayoutInflater inflater;

    public RemarkListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its TextView is looked up once; recycled rows fetch that
        // holder from the tag instead.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.adapter_remark_list_item, null);

            holder = new ViewHolder();
            holder.tvRemarkContent = (TextView) convertView.findViewById(R.id.tv_remark_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The list must hold MyRemark objects, or this cast throws ClassCastException.
        MyRemark item = (MyRemark) items.get(position);

        // Numbering starts at one: position 0 with note "Check units" shows "1.Check units".
        holder.tvRemarkContent.setText((position + 1) + "." + item.getNote());

        return convertView;
    }

    class ViewHolder {
        TextView tvRemarkContent;//题评内容
    }
}
