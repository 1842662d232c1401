/*
 * Renders a flat list of ResourceInfo entries as an indented tree in a RecyclerView. Each entry
 * carries its own level, expansion state, child flag and clickable flag. The adapter only draws
 * rows from these fields and reports taps by adapter position through OnResourceItemClickListener:
 * the expand icon area calls OnExpandClickListener and the skip area calls OnItemClickListener.
 * The adapter never changes the entries, so any change in expansion must come from the caller
 * editing the list and notifying the adapter.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.ResourceInfo;

import java.util.List;

/**
 校本
 */
public class ResourceNewAdapter extends RecyclerView.Adapter<ResourceNewAdapter.ResourceNewHolder> {

    /**
     * Used for resource lookups and to build the expand icon views at bind time.
     */
    protected Context context;//上下文
    private List<ResourceInfo> items;//数据
    private OnResourceItemClickListener listener;

    public void setOnResourceItemClickListener(OnResourceItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference, so edits the caller makes appear once the adapter is
     * notified.
     */
    public ResourceNewAdapter(Context context, List<ResourceInfo> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ResourceNewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_resource_list, parent, false);
        return new ResourceNewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceNewHolder holder, int position) {
        final ResourceInfo info = items.get(position);

        // Top-level rows show a book title in 《》 with no expand icon and no indent.
        if (info.getLevel() == 0) {
            // The icon container is cleared on every bind, in both branches, because holders are
            // recycled and an icon added for an earlier row would otherwise remain.
            holder.lly_left_add.removeAllViews();

            holder.tv_name.setText("《" + info.getName() + "》");
            holder.tv_name.setTextColor(Color.parseColor("#262729"));
            holder.iv_book.setVisibility(View.VISIBLE);
            holder.iv_book.setImageResource(R.mipmap.teac_icon_school_work_book2);
            holder.ll_item.setBackgroundColor(Color.parseColor("#F4F5F7"));
            holder.ll_item.setPadding(0, 0, 0, 0);
            holder.v_interval_top.setVisibility(View.VISIBLE);
            holder.v_interval_bottom.setVisibility(View.GONE);

        } else {
            holder.lly_left_add.removeAllViews();
            // 动态添加图片和设置位置属性
            int left = context.getResources().getDimensionPixelOffset(R.dimen.dimen_30) * info.getLevel();
            // A new square icon of side dimen_32 is built on each bind and placed in lly_left_add.
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.dimen_32), context.getResources().getDimensionPixelOffset(R.dimen.dimen_32));
            if (info.getLevel() == 1){
                lp.setMargins(left + context.getResources().getDimensionPixelOffset(R.dimen.dimen_44), 0, 0, 0);
            }else {
                lp.setMargins(left + context.getResources().getDimensionPixelOffset(R.dimen.dimen_59), 0, 0, 0);
            }
            imageView.setLayoutParams(lp);

            // A collapsed entry shows the closed image and an expanded entry shows the open image.
            if (!info.isExpand()) {
                imageView.setBackgroundResource(R.mipmap.teac_icon_title_close2);
            } else {
                imageView.setBackgroundResource(R.mipmap.teac_icon_title_open2);
            }

            holder.lly_left_add.addView(imageView);

            // 当存在子节点时才显示加减号
            if (info.isHasSubNode()) {
                // INVISIBLE rather than GONE keeps the icon's space, so rows without children line
                // up with sibling rows that do show an icon.
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }

            holder.tv_name.setText(info.getName());
            holder.tv_name.setTextColor(Color.parseColor("#333333"));

            // Entries of type "3" get their own book icon. getType must not return null here, or
            // equals throws.
            if(info.getType().equals("3")){
                holder.iv_book.setVisibility(View.VISIBLE);
                holder.iv_book.setImageResource(R.mipmap.teac_icon_school_work_book3);
            } else {
                holder.iv_book.setVisibility(View.GONE);
                holder.iv_book.setImageResource(R.mipmap.teac_icon_school_work_book2);
            }
            holder.ll_item.setBackgroundColor(Color.parseColor("#FBFBFB"));
            // Padding is reset to 0 because the indent here comes from the icon's margin, not from
            // padding.
            holder.ll_item.setPadding(0, 0, 0, 0);
            holder.v_interval_top.setVisibility(View.GONE);
            holder.v_interval_bottom.setVisibility(View.VISIBLE);
        }

        // The enter arrow shows only on clickable entries, but the skip area forwards taps whether
        // or not the arrow is shown.
        if (info.isClickable()) {
            // 展示进入箭头
            holder.iv_enter.setVisibility(View.VISIBLE);
        } else {
            holder.iv_enter.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Each holder registers itself for both tap areas once, at creation, so binding never has to
     * reattach listeners.
     */
    class ResourceNewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout lly_left_add;
        ImageView iv_book;
        ImageView iv_enter;
        TextView tv_name;
        LinearLayout ll_item;
        View ll_open_skip;
        View v_interval_top;
        View v_interval_bottom;

        public ResourceNewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item_layout);
            lly_left_add = itemView.findViewById(R.id.lly_left_add);
            iv_book = (ImageView) itemView.findViewById(R.id.iv_book);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_enter = (ImageView) itemView.findViewById(R.id.iv_enter);
            v_interval_top = (View) itemView.findViewById(R.id.v_interval_top);
            v_interval_bottom = (View) itemView.findViewById(R.id.v_interval_bottom);
            ll_open_skip = itemView.findViewById(R.id.ll_open_skip);

            ll_open_skip.setOnClickListener(this);
            lly_left_add.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_open_skip) {
                if (listener != null) {
                    // getAdapterPosition is read at tap time and passed on unchanged, so it can be
                    // NO_POSITION (-1) while the list is being updated.
                    listener.OnItemClickListener(getAdapterPosition());
                }
            } else if (v.getId() == R.id.lly_left_add) {
                //展开item
                if (listener != null) {
                    listener.OnExpandClickListener(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Callbacks carry only the adapter position, and the caller looks up the entry in its own
     * list.
     */
    public interface OnResourceItemClickListener {

        void OnItemClickListener(int pos);

        void OnExpandClickListener(int pos);

    }
}
