/*
 * Shows a list of names, with a marker on each item whose checked flag is set and a highlight on
 * the one row chosen through setSelectedPosition. The adapter keeps the list reference passed to
 * its constructor, so changes made to that list appear on the next refresh.
 */
package com.iflytek.homework.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.homework.R;
import com.iflytek.homework.model.CheckSubjectInfo;

import java.util.ArrayList;
import java.util.List;

public class CheckSubjectNameListAdapter extends BaseAdapter {
    private List<CheckSubjectInfo> checkSubjects = new ArrayList<CheckSubjectInfo>();
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until a selection is made.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public CheckSubjectNameListAdapter(Context context, List<CheckSubjectInfo> checkSubjects) {
        this.checkSubjects = checkSubjects;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return checkSubjects.size();
    }

    @Override
    public Object getItem(int position) {
        return checkSubjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Redraws at once, so the old highlighted row loses its colors and the new one gains them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holders are reused with recycled rows, so each binding has to set every visual state
        // again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.checksubject_listview_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_marked = (ImageView) convertView.findViewById(R.id.iv_marked);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, holder);
        return convertView;
    }

    /**
     * Each branch sets both the visible and hidden state, and both the colors, so a recycled row
     * never keeps the marker or highlight of the item it showed before.
     */
    private void bindView(int position, ViewHolder holder) {
        CheckSubjectInfo item = (CheckSubjectInfo) getItem(position);
        holder.tv_name.setText(item.getUserName());

        if (item.isChecked()) {
            holder.iv_marked.setVisibility(View.VISIBLE);
        } else {
            holder.iv_marked.setVisibility(View.GONE);
        }

        //选中走判断，后执行
        if (selectedPosition == position) {
            holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.checksubject_bg_selected));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.checksubject_white));
        } else {
            holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.checksubject_white));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.checksubject_txt));
        }
    }

    /**
     * The position field is set only when a row is inflated and is not updated when the row is
     * reused.
     */
    public static class ViewHolder {
        TextView tv_name;
        ImageView iv_marked;
        int position;
    }
}
