/*
 * Binds navigation cells for a list of indexed items. Each cell's text colour comes from its
 * result band: grey when negative, then four bands with cut points at 0.6, 0.7 and 0.85. The cell
 * matching currentIndex gets that band's focus background and white text. Clicks go from the
 * holder to the listener it was given when created, along with the holder's position and item.
 * setCurrentIndex moves the highlight by rebinding all cells.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.report.R;
import com.iflytek.report.model.IndexInfo;

import java.util.List;

public class PaperCommentNavItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater = null;
    /**
     * Each holder receives this listener when it is created, so it must be set before cells are
     * created; later changes do not reach existing holders.
     */
    public OnItemClickListener itemClickListener;
    private List<IndexInfo> items = null;
    /**
     * Compared with each item's index while binding; it must be set before rows are bound.
     */
    private String currentIndex;

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Replaced on every bind, so a click reports the item the recycled cell shows now.
         */
        private IndexInfo indexInfo = null;
        private OnItemClickListener onItemClickListener;
        private View titleItemView;

        public ItemViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            this.titleItemView = itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an adapter update
            // is pending layout.
            this.onItemClickListener.onClick(getAdapterPosition(), this.indexInfo);
        }

        public void setIndexInfo(IndexInfo indexInfo) {
            this.indexInfo = indexInfo;
        }
    }

    public interface OnItemClickListener {
        void onClick(int i, IndexInfo indexInfo);
    }

    public PaperCommentNavItemAdapter(Context context, List<IndexInfo> items, String index) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.currentIndex = index;
    }

    public void setCurrentIndex(String index) {
        this.currentIndex = index;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(this.inflater.inflate(R.layout.adapter_paper_comment_nav_item, parent, false), this.itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IndexInfo indexInfo = this.items.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.setIndexInfo(indexInfo);
        TextView textView = (TextView) itemViewHolder.titleItemView.findViewById(R.id.tv_title);
        textView.setText(indexInfo.getIndex());
        double result = indexInfo.getResult();
        // An item with a null index is never treated as current.
        boolean current = indexInfo.getIndex() != null && this.currentIndex.equals(indexInfo.getIndex());
        // negative result: grey, otherwise colored by score band
        String textColor = "#acacac";
        // The default background is set first because a recycled cell may still have a focus
        // background from its previous item.
        textView.setBackgroundResource(R.drawable.paper_comment_nav_item_bg);
        // Ranges are [0,0.6), [0.6,0.7), [0.7,0.85) and 0.85 or more, each with its own colour and
        // focus drawable; for example 0.72 falls in the third band. A negative current item keeps
        // the default background.
        if (!(result < 0.0d)) {
            if (result < 0.6d) {
                textColor = "#f44343";
                if (current) {
                    textView.setBackgroundResource(R.drawable.paper_comment_nav_item_focus_bg1);
                }
            } else if (result < 0.7d) {
                textColor = "#ffb83b";
                if (current) {
                    textView.setBackgroundResource(R.drawable.paper_comment_nav_item_focus_bg2);
                }
            } else if (result < 0.85d) {
                textColor = "#4b7bf5";
                if (current) {
                    textView.setBackgroundResource(R.drawable.paper_comment_nav_item_focus_bg3);
                }
            } else {
                textColor = "#3fc1c6";
                if (current) {
                    textView.setBackgroundResource(R.drawable.paper_comment_nav_item_focus_bg4);
                }
            }
        }
        // White text overrides the band colour for the current item, whatever its result.
        if (current) {
            textColor = "#ffffff";
        }
        textView.setTextColor(Color.parseColor(textColor));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return this.items == null ? 0 : this.items.size();
    }
}
