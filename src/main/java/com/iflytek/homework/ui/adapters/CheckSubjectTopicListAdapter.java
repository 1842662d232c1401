/*
 * Lists the topic sequence numbers of the answer details. Each reviewed detail, meaning one whose
 * result type is not "UNKNOWN", shows a check marker, and one selected row is highlighted, by
 * default the first. setDetails swaps the list without redrawing, whereas setSelectedPosition
 * redraws at once.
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

public class CheckSubjectTopicListAdapter extends BaseAdapter {
    private List<CheckSubjectInfo.DeatilsBean> details = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;
    private LayoutInflater inflater;

    public CheckSubjectTopicListAdapter(Context context, List<CheckSubjectInfo.DeatilsBean> details) {
        this.details = details;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference. The list shows the new details on its next redraw, for example
     * after setSelectedPosition.
     */
    public void setDetails(List<CheckSubjectInfo.DeatilsBean> details) {
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses a recycled row's holder when one is available, so bindView has to reset every
        // visual state.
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

    private void bindView(int position, ViewHolder holder) {
        CheckSubjectInfo.DeatilsBean item = (CheckSubjectInfo.DeatilsBean) getItem(position);
        // The + "" turns the sequence number into a String, so setText shows the value instead of
        // treating an int as a resource id.
        holder.tv_name.setText(item.getTopic().getSeqNO() + "");

        //已批阅的显示对号
        if (!item.getResultType().equals("UNKNOWN")) {
            holder.iv_marked.setVisibility(View.VISIBLE);
        } else {
            holder.iv_marked.setVisibility(View.GONE);
        }

        // Both branches set the background and the text color, so a recycled row does not keep a
        // previous highlight.
        if (selectedPosition == position) {
            holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.checksubject_bg_selected));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.checksubject_white));
        } else {
            holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.checksubject_white));
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.checksubject_txt));
        }
    }

    public static class ViewHolder {
        TextView tv_name;
        ImageView iv_marked;
        int position;
    }
}
