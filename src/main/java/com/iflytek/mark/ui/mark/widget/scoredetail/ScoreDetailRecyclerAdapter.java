/*
 * Adapter for the score-detail rows, each showing a title, a completion rate and two averages. It
 * keeps its own list, filled by setItems or emptied by clear; neither method notifies the
 * RecyclerView, so callers must call notifyDataSetChanged. The adapter itself is the click
 * listener for every row and reports the tapped item to the OnItemClickListener given at
 * construction.
 */
package com.iflytek.mark.ui.mark.widget.scoredetail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.utils.ClickThrottle;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.model.ScoreDetailItem;
import com.iflytek.mark.utils.MarkLogInfoClientUtils;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetailRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    public interface OnItemClickListener {
        void onChart(ScoreDetailItem item);
    }
    private OnItemClickListener listener;
    private ArrayList<ScoreDetailItem> items = new ArrayList<>();

    public ScoreDetailRecyclerAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given rows into the internal list, so later changes to the caller's list do not
     * affect what is shown.
     */
    public void setItems(List<ScoreDetailItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void clear() {
        this.items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_detail_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);
        // One shared listener serves all rows; the tapped row is identified by its tag, not by its
        // position.
        viewHolder.layoutItem.setOnClickListener(this);
        return viewHolder;
    }

    public void bindItemViewHolder(ViewHolder viewHolder, int position) {
        ScoreDetailItem item = items.get(position);
        viewHolder.tvNum.setText(item.getDispTitle());
        // The rate is shown with a percent sign appended; no scaling happens here.
        viewHolder.tvProgress.setText(ArrayUtils.formatNumber(item.getComleteRate()) + "%");
        // A negative average is shown as "--". NaN from a missing field is not negative, so it
        // goes to the formatter.
        if (item.getAvgScoreTeacher() < 0) {
            viewHolder.tvMineAvg.setText("--");
        }else {
            viewHolder.tvMineAvg.setText(ArrayUtils.formatAverage(item.getAvgScoreTeacher()));
        }
        if (item.getAvgScore() < 0) {
            viewHolder.tvAllAvg.setText("--");
        }else {
            viewHolder.tvAllAvg.setText(ArrayUtils.formatAverage(item.getAvgScore()));
        }
        // The tag is refreshed on every bind so that a recycled view reports its current item when
        // tapped.
        viewHolder.layoutItem.setTag(item);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so that a second chart is not opened.
        if (ClickThrottle.isFrequentCall()) {
            return;
        }
        if (listener != null) {
            Object object = v.getTag();
            if (object instanceof ScoreDetailItem) {
                listener.onChart((ScoreDetailItem) object);

                // Logged only after the listener has been told about the tapped row.
                MarkLogInfoClientUtils.scoreDetailChart();
            }
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private View layoutItem;
        private TextView tvNum;
        private TextView tvProgress;
        private TextView tvMineAvg;
        private TextView tvAllAvg;
        private TextView tvChart;

        public ViewHolder(View convertView) {
            super(convertView);

            layoutItem = convertView.findViewById(R.id.lay_detail_item);
            tvNum = (TextView) convertView.findViewById(R.id.tv_detail_num);
            tvProgress = (TextView) convertView.findViewById(R.id.tv_detail_progress);
            tvAllAvg = (TextView) convertView.findViewById(R.id.tv_detail_all_avg);
            tvMineAvg = (TextView) convertView.findViewById(R.id.tv_detail_mine_avg);
            tvChart = (TextView) convertView.findViewById(R.id.tv_detail_chart);
        }
    }

}
