/*
 * Shows a row of answer detail titles, highlighting the selected ones, and reports clicks to an
 * optional ItemClickListener. The titles list comes from the constructor. createTitleViewHolder
 * inflates each row and attaches its click handler, and bindTitle sets the text and colours from
 * each titleModel.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.ui.interaction.ItemClickListener;
import com.iflytek.report.ui.widget.AnswerDetailPopUpWindow;

import java.util.List;

/**
 * 答案详情标题栏适配器
 * */
public class AnswerDetailTitleAdapter extends RecyclerView.Adapter {

    private ItemClickListener listener;
    private Context context;
    private List<AnswerDetailPopUpWindow.titleModel> titles;

    /**
     * Keeps the given list by reference, so selection changes made to its items show after the
     * adapter is notified.
     */
    public AnswerDetailTitleAdapter(Context context, List<AnswerDetailPopUpWindow.titleModel> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    public class titleViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        public titleViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTitleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTitle((titleViewHolder)holder, position);
    }

    @NonNull
    public titleViewHolder createTitleViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_answer_detail_title, parent, false);
        titleViewHolder viewHolder = new titleViewHolder(itemView);
        attachClickListener(viewHolder, parent);

        return viewHolder;
    }

    /**
     * Unlike the answer list adapter, this looks up the listener on each click, so it can be set
     * or replaced after the rows exist.
     */
    private void attachClickListener(final titleViewHolder viewHolder, final ViewGroup parent){
        if (viewHolder != null) {
            final View itemView = viewHolder.itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        // The position is read at click time and can be RecyclerView.NO_POSITION
                        // for a removed row.
                        getListener().onItemClick(AnswerDetailTitleAdapter.this, parent, v, viewHolder.getAdapterPosition());
                    }

                }
            });
        }
    }

    public void bindTitle(@NonNull final titleViewHolder holder, final int position) {
        // A null title is shown as an empty string.
        holder.mTitle.setText(titles.get(position).getTitleName() == null?"":titles.get(position).getTitleName());
        // Selected titles get the clicked background with white text, and all others get the
        // normal background and colour. Every bind sets both, so a recycled row never keeps the
        // previous row's look.
        if (titles.get(position).isSelected()){
            //已选中
            holder.mTitle.setBackground(context.getResources().getDrawable(R.drawable.bg_answer_detail_title_click));
            holder.mTitle.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.mTitle.setBackground(context.getResources().getDrawable(R.drawable.bg_answer_detail_title_nol));
            holder.mTitle.setTextColor(context.getResources().getColor(R.color.color_answer_detail_nol));
        }


    }
}
