/*
 * Feeds a list widget with active-class entries, drawing each row as a rank marker plus a class
 * name. getView reuses recycled rows through a ViewHolder kept in the view's tag, so child lookups
 * happen only when a row is first inflated. The marker depends only on the row's position.
 */
package com.iflytek.report.ui.reviewreport.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.ui.reviewreport.model.HttpEntity_MasterData;

import java.util.List;

public class MasterClassAdapter extends BaseAdapter {
    /**
     * Kept by reference; getCount and getItem read it directly, so it must be non-null when the
     * adapter is attached.
     */
    private List<HttpEntity_MasterData.ActiveClassInfo> activeClasses;

    public MasterClassAdapter(List<HttpEntity_MasterData.ActiveClassInfo> activeClasses) {
        this.activeClasses = activeClasses;
    }

    @Override
    public int getCount() {
        return activeClasses.size();
    }

    @Override
    public Object getItem(int position) {
        return activeClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an id follows the list order rather than the
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The parent is passed with attachToRoot false, so the row gets the parent's layout params
        // while the list decides when to add it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_report_master_class_item, parent, false);
            holder.rankImageView = convertView.findViewById(R.id.iv_report_master_class_item_rank);
            holder.rankTextView = convertView.findViewById(R.id.tv_report_master_class_item_rank);
            holder.classNameTextView = convertView.findViewById(R.id.tv_report_master_class_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindRankItem(holder, position);
        return convertView;
    }

    /**
     * Binds only positions 0 to 3: positions 0 and 1 show an image and hide the text, while
     * positions 2 and 3 hide the image and show the fixed labels "4" and "5".
     */
    private void bindRankItem(ViewHolder holder, int position) {
        if (position == 0) {
            setViewVisible(holder.rankImageView, true);
            setViewVisible(holder.rankTextView, false);
            holder.rankImageView.setImageResource(R.drawable.report_master_ranking_second);
            holder.classNameTextView.setText(this.activeClasses.get(position).className);
        } else if (position == 1) {
            setViewVisible(holder.rankImageView, true);
            setViewVisible(holder.rankTextView, false);
            holder.rankImageView.setImageResource(R.drawable.report_master_ranking_third);
            holder.classNameTextView.setText(this.activeClasses.get(position).className);
        } else if (position == 2) {
            setViewVisible(holder.rankImageView, false);
            setViewVisible(holder.rankTextView, true);
            holder.rankTextView.setText("4");
            holder.classNameTextView.setText(this.activeClasses.get(position).className);
        } else if (position == 3) {
            setViewVisible(holder.rankImageView, false);
            setViewVisible(holder.rankTextView, true);
            holder.rankTextView.setText("5");
            holder.classNameTextView.setText(this.activeClasses.get(position).className);
        }
    }

    /**
     * Hiding uses INVISIBLE, not GONE, so image and text keep their space and class names stay
     * lined up across rows.
     */
    private void setViewVisible(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    class ViewHolder {
        ImageView rankImageView;
        TextView rankTextView;
        TextView classNameTextView;
    }
}
