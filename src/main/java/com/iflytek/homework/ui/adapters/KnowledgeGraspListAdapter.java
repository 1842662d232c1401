/*
 * Lists knowledge points with the student's past answer count and mastery percentage, striping
 * rows in alternating backgrounds. setGrasps replaces the list and redraws. getView reuses row
 * views through a ViewHolder, and bindRow fills in the text and background for the position.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.R;
import com.iflytek.homework.model.StuSingleAnchorPointInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class KnowledgeGraspListAdapter extends BaseAdapter {
    private Context context;
    private List<StuSingleAnchorPointInfo.KnowledgesGraspBean> grasps;
    private LayoutInflater inflater;

    public KnowledgeGraspListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setGrasps(List<StuSingleAnchorPointInfo.KnowledgesGraspBean> grasps) {
        this.grasps = grasps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so no row is bound before setGrasps.
        return CollectionUtils.isEmpty(grasps) ? 0 : grasps.size();
    }

    @Override
    public Object getItem(int position) {
        return grasps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_knowledge_grasp_list_item, null);
            holder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtRate = (TextView) convertView.findViewById(R.id.txt_rate);
            holder.layoutContent = (RelativeLayout) convertView.findViewById(R.id.layout_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindRow(position, holder);
        return convertView;

    }

    private void bindRow(int position, ViewHolder holder) {
        holder.txtName.setText(grasps.get(position).getAnchorKnowledgeName());
        // Odd positions get the tinted background and even ones white, so the first row is white.
        if (position % 2 == 1)
            holder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.color_f3f9fc));
        else
            holder.layoutContent.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.txtCount.setText(String.format("以往答题%d次", grasps.get(position).getDoneCount()));
        // Locale.US makes the formatter emit a dot as the decimal separator, which
        // Double.parseDouble needs whatever the device locale.
        NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // Mastery is a fraction scaled to percent and rounded to one decimal. For example, 0.8567
        // becomes 85.67, is formatted as "85.7", parsed back, and printed as 85.7%. A whole value
        // such as 0.5 prints as 50.0%.
        holder.txtRate.setText("该生掌握度" + Double.parseDouble(nf.format(grasps.get(position).getMastryDegree() * 100.0)) + "%");
    }

    private class ViewHolder {
        TextView txtName;
        TextView txtCount;
        TextView txtRate;
        RelativeLayout layoutContent;
    }
}
