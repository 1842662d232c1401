/*
 * Binds PaperTask items to list rows that show the paper title and a flag image. Every row uses
 * the same image, chosen by the reviewed mode given at construction. Binding stores each task as
 * the row view's tag, and the row's click handler reads it back and passes it to the item
 * listener. setTasks swaps the list and redraws all rows.
 */
package com.iflytek.ztf.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.PaperTask;

import java.util.List;

public class PaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PaperTask> tasks = null;
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Holders take the listener when they are created, so setItemClickListener must be called
     * before rows are created. Holders made earlier keep the old, possibly null, listener.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Fixed for the adapter's lifetime; a list of the other kind needs a new adapter.
     */
    private boolean reviewed;

    public PaperListAdapter(Context context, List<PaperTask> tasks, boolean isReviewFinished) {
        this.context = context;
        this.tasks = tasks;
        inflater = LayoutInflater.from(this.context);
        this.reviewed = isReviewFinished;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once here so binding only sets data.
        View v = inflater.inflate(R.layout.adapter_home_paper_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(v, itemClickListener);
        holder.mPaperTitleTv = (TextView) v.findViewById(R.id.paper_title);
        holder.mFlagImg = (ImageView) v.findViewById(R.id.review_flag);
        holder.mConvertView = v;

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // At the end of binding the task is also stored as the row view's tag, which is where
        // ItemViewHolder.onClick reads it, so a click reports the task last bound to that row.
        PaperTask task = tasks.get(position);

        ((ItemViewHolder) holder).mPaperTitleTv.setText(task.getPaperTitle());

        if (reviewed) {
            ((ItemViewHolder) holder).mFlagImg.setImageResource(R.drawable.home_paper_item_reviewed_flag);
        } else {
            ((ItemViewHolder) holder).mFlagImg.setImageResource(R.drawable.home_paper_item_review_flag);
        }

        ((ItemViewHolder) holder).mConvertView.setTag(task);
    }

    /**
     * A null list is accepted and shows zero rows. Every row is rebound, not only the changed
     * ones.
     */
    public void setTasks(List<PaperTask> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.tasks != null ? this.tasks.size() : 0;
    }

    /**
     * The whole row is the click target, and the holder registers itself as its click handler.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mPaperTitleTv;
        ImageView mFlagImg;
        View mConvertView;
        private OnItemClickListener onItemClickListener;

        public ItemViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.onItemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener was set before this holder was created.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick((PaperTask) mConvertView.getTag());
            }
        }
    }

    //增加接口回调
    public interface OnItemClickListener {
        /**
         * Receives the task bound to the tapped row.
         */
        void onItemClick(PaperTask task);
    }
}
