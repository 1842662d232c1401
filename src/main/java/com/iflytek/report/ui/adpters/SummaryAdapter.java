/*
 * Drives a RecyclerView of student score summaries, each row a SummaryItemView created in code
 * rather than inflated. Every bind hands the row its data and position and makes this adapter its
 * click listener. Row clicks, carrying a position, a sub-item id and an expand flag, then pass
 * through onClick to the OnItemClickListener set from outside. setScores swaps the list reference
 * and redraws all rows.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.report.model.StudentScoreInfo;
import com.iflytek.report.ui.widget.SummaryItemView;

import java.util.List;

public class SummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SummaryItemView.ClickListener {
    private List<StudentScoreInfo> scores = null;
    protected LayoutInflater inflater = null;
    protected Context context;
    public OnItemClickListener itemClickListener;

    public SummaryAdapter(Context context, List<StudentScoreInfo> infos) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.scores = infos;
    }

    public void setScores(List<StudentScoreInfo> scores) {
        this.scores = scores;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SummaryItemView summaryItemView = new SummaryItemView(context);

        ItemViewHolder mListHolder = new ItemViewHolder(summaryItemView,
                itemClickListener);

        // Holders are recyclable only when OSUtils.isTabletCached() returns true. Otherwise each row keeps its
        // own view.
        if (OSUtils.isTabletCached()) {
            mListHolder.setIsRecyclable(true);
        } else {
            mListHolder.setIsRecyclable(false);
        }


        return mListHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.stuItemView.setClickListener(this);

        // scores is non-null here, because getItemCount returns 0 for a null list and so nothing
        // is bound until data exists.
        itemViewHolder.stuItemView.bind(scores.get(position), position);

    }


    @Override
    public int getItemCount() {
        return scores == null ? 0 : scores.size();
    }


    @Override
    public void onClick(int positionId, int subItemId, boolean isExpand) {
        // Forwarded without a null check, so setItemClickListener must be called before any row
        // can be clicked.
        itemClickListener.onClick(positionId, subItemId, isExpand);
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so that onBindViewHolder can reach the row's bind and setClickListener methods
         * without a cast.
         */
        private SummaryItemView stuItemView;

        public ItemViewHolder(SummaryItemView v, OnItemClickListener itemClickListener) {
            super(v);
            stuItemView = v;

        }

    }

    public interface OnItemClickListener {
        void onClick(int positionId, int subItemId, boolean isExpand);
    }
}
