/*
 * Shows a list of name/value answer items, each bound into an AnswerDetailsOItem, and reports row
 * clicks to an optional ItemClickListener. Holders come from createTitleViewHolder, which also
 * attaches the click handler, and bindItemContent fills them from the list given to setItems.
 */
package com.iflytek.report.ui.adpters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.report.R;
import com.iflytek.report.model.AnswerDetailsDataItem;
import com.iflytek.report.ui.interaction.ItemClickListener;
import com.iflytek.report.ui.widget.AnswerDetailsOItem;

import java.util.List;

/**
 * 答案详情列表adapter
 * */
public class AnswerDetailAdapter extends RecyclerView.Adapter {


    private ItemClickListener listener;
    private Context context;
    private List<AnswerDetailsDataItem> items;

    public AnswerDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without notifying observers, so the rows change only after a notify call or
     * when the adapter is first attached.
     */
    public void setItems(List<AnswerDetailsDataItem> items){
        this.items = items;
    }

    /**
     * Must be set before any rows are created: attachClickListener checks it only when a holder is
     * made, so holders created while it is null never report clicks.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ItemClickListener getListener() {
        return listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class titleViewHolder extends RecyclerView.ViewHolder {
        AnswerDetailsOItem mContent;
        @SuppressLint("WrongViewCast")
        public titleViewHolder(View itemView) {
            super(itemView);
            mContent = (AnswerDetailsOItem) itemView.findViewById(R.id.item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTitleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only one kind of holder is ever created, so this cast holds for every row.
        bindItemContent((titleViewHolder)holder, position);
    }

    @NonNull
    public titleViewHolder createTitleViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_anser_detail, parent, false);
        titleViewHolder viewHolder = new titleViewHolder(itemView);
        attachClickListener(viewHolder, parent);

        return viewHolder;
    }

    private void attachClickListener(final titleViewHolder viewHolder, final ViewGroup parent){
        if (viewHolder != null) {
            final View itemView = viewHolder.itemView;
            if (getListener() != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it follows rows that have moved;
                        // it can be RecyclerView.NO_POSITION once the row has been removed.
                        getListener().onItemClick(AnswerDetailAdapter.this, parent, v, viewHolder.getAdapterPosition());
                    }
                });
            }
        }
    }

    public void bindItemContent(@NonNull final AnswerDetailAdapter.titleViewHolder holder, final int position) {
        AnswerDetailsOItem mContent = holder.mContent;
        // A null or empty name or value is shown as an empty string.
        String title = TextUtils.isEmpty(items.get(position).getName())?"":items.get(position).getName();
        String content = TextUtils.isEmpty(items.get(position).getValue())?"":items.get(position).getValue();
        mContent.setSubject(title);
        mContent.bindContent(content);


    }
}
