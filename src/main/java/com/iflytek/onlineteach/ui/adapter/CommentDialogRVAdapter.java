/*
 * Backs a dialog list of selectable reasons, where each row is one TextView showing a
 * DialogItemModel's reason, styled as chosen or normal from the model's flag. createHolder
 * inflates a row and attaches a toggle click handler, but only when a listener is already
 * registered, so setItemClickListener must run before the RecyclerView creates holders. A tap
 * flips the chosen flag in the shared list and repaints the row on the spot. bindItem reapplies
 * the same styling from the flag whenever a holder is bound, so the flag in the list is the only
 * selection state.
 */
package com.iflytek.onlineteach.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.model.DialogItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 评价弹窗的适配器
 */

public class CommentDialogRVAdapter extends RecyclerView.Adapter {
    /**
     * Stays null when the constructor receives a null context, because the assignment is skipped.
     */
    Context context;
    List<DialogItemModel> items;
    private boolean clickable = true;

    public CommentDialogRVAdapter(Context context, List<DialogItemModel> list) {
        // The caller's list is kept by reference, not copied, so the chosen flags the click
        // handler writes land in the caller's own models and can be read back from there.
        this.items = list == null ? new ArrayList<DialogItemModel>() : list;
        if (context != null) {
            this.context = context;
        }
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(CommentDialogRVAdapter adapter, View rootView, int position);
    }

    private onItemClickListener itemClickListener;

    public onItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Runs once per holder, so the click handler is attached here rather than on every bind, and
     * it looks up its row only when clicked.
     */
    public ViewHold createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.onlineteach_item_commentdialog, null);
        ViewHold viewHolder = new ViewHold(view);
        // The click handler is only attached if a listener is set at this moment; a listener
        // registered after holders exist does not reach them.
        bindClickListener(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHold) holder, position);
    }

    /**
     * Sets the reason text, and the background and text colour that match the item's chosen flag.
     * The click handler also changes them when the flag is toggled.
     */
    public void bindItem(ViewHold holder, int position) {
        holder.mItemDialog.setText(items.get(position).getReason());
        if (items.get(position).isChoose()) {
            holder.mItemDialog.setBackgroundResource(R.drawable.shape_comment_dialog_item_choose);
            holder.mItemDialog.setTextColor(context.getResources().getColor(R.color.color_white));
        } else {
            holder.mItemDialog.setBackgroundResource(R.drawable.shape_comment_dialog_item_normal);
            holder.mItemDialog.setTextColor(context.getResources().getColor(R.color.color_dialog_item));
        }

    }


    @Override
    public int getItemCount() {
        // items is never null after the constructor, so this returns 0 only for an empty list.
        return items == null ? 0 : items.size();
    }

    public void bindClickListener(final ViewHold holder) {
        final View itemView = holder.itemView;
        final TextView textView = holder.mItemDialog;
        if (getItemClickListener() != null) {
            //点击item事件

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder is reused for different rows, so the position is read at click
                    // time, not captured when the holder was created.
                    if (items.get(holder.getAdapterPosition()).isChoose()) {
                        items.get(holder.getAdapterPosition()).setChoose(false);
                        // The row is repainted directly instead of being rebound; these resources
                        // must stay in step with the two branches of bindItem, or a recycled row
                        // would look different from a freshly tapped one.
                        textView.setBackgroundResource(R.drawable.shape_comment_dialog_item_normal);
                        textView.setTextColor(context.getResources().getColor(R.color.color_dialog_item));
                    } else {
                        items.get(holder.getAdapterPosition()).setChoose(true);
                        textView.setBackgroundResource(R.drawable.shape_comment_dialog_item_choose);
                        textView.setTextColor(context.getResources().getColor(R.color.color_white));
                    }
                }
            });
        }
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        private final TextView mItemDialog;

        public ViewHold(View view) {
            super(view);
            // The row layout must contain a TextView with this id, or the cast and later setText
            // calls fail.
            this.mItemDialog = (TextView) view.findViewById(R.id.item_comment_dialog);

        }
    }
}
