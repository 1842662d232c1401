/*
 * Renders a flat list of GetWeakPointListModel rows in three layouts chosen by each model's type:
 * 1 gives a title row, 2 gives a chapter row, and any other value gives a selectable row with a
 * dot and a check image. Selection lives in each model's check flag. The check image toggles that
 * flag, and callers read it back through getItems. setItems replaces the whole list and redraws
 * it.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.GetWeakPointListModel;

import java.util.ArrayList;
import java.util.List;

public class WeakPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setItems copies into it, and getItems hands out this same list, so
     * edits by callers change what is shown.
     */
    List<GetWeakPointListModel> items = new ArrayList<>();

    @Override
    public int getItemViewType(int position) {
        // Returns the model's type unchanged, so onCreateViewHolder receives it as viewType.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than 1 or 2, including 3 and unexpected values, falls through to the
        // selectable row layout.
        if (viewType == 1) {
            View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_weak_point_title, parent, false);
            viewHolder = new TitleViewHolder(titleView);
        } else if (viewType == 2) {
            View chapterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_weak_point_chapter, parent, false);
            viewHolder = new ChapterViewHolder(chapterView);

        } else {
            View sonView = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_weak_point_son, parent, false);
            viewHolder = new SonViewHolder(sonView);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final GetWeakPointListModel item = items.get(position);
        if (viewHolder instanceof TitleViewHolder) {
            ((TitleViewHolder) viewHolder).tvName.setText(item.getName());
        } else if (viewHolder instanceof ChapterViewHolder) {
            ((ChapterViewHolder) viewHolder).tvName.setText(item.getName());

        } else {
            final SonViewHolder holder = ((SonViewHolder) viewHolder);
            holder.tvName.setText(item.getName());
            // State is restored from the model on every bind because holders are recycled;
            // otherwise a reused holder would keep the previous row's selection.
            holder.checkBox.setSelected(item.isCheck());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the model's flag and the image's selected state together so they
                    // stay in step. It looks up the row through the position captured at bind
                    // time.
                    if (items.get(position).isCheck()) {
                        items.get(position).setCheck(false);
                        holder.checkBox.setSelected(false);
                    } else {
                        items.get(position).setCheck(true);
                        holder.checkBox.setSelected(true);
                    }
                }
            });
            // Mastery rate picks the dot: below 0.35 the red resource, from 0.35 up to below 0.65
            // the yellow one, and 0.65 or more the blue one. Example: 0.5 gives yellow and 0.65
            // gives blue.
            if (item.getMasteryRate() < 0.35) {
                holder.ivDot.setImageResource(R.mipmap.teac_weak_point_dot_red);
            } else if (item.getMasteryRate() >= 0.35 && item.getMasteryRate() < 0.65) {
                holder.ivDot.setImageResource(R.mipmap.teac_weak_point_dot_yellow);
            } else {
                holder.ivDot.setImageResource(R.mipmap.teac_weak_point_blue);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<GetWeakPointListModel> tmp) {
        // The list is cleared before copying, so a null argument fails after the old rows are
        // already gone.
        items.clear();
        items.addAll(tmp);
        // A full refresh, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public List<GetWeakPointListModel> getItems() {
        return items;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_weak_point_title);
        }
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_weak_point_chapter);
        }
    }

    class SonViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivDot;
        ImageView checkBox;

        public SonViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_weak_point_name);
            ivDot = (ImageView) itemView.findViewById(R.id.iv_dot);
            // The check is a plain ImageView whose selected state stands for checked.
            checkBox = (ImageView) itemView.findViewById(R.id.iv_item_check);

        }
    }
}
