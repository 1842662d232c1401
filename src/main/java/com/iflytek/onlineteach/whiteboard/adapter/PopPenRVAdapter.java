/*
 * Supplies the icon items for a horizontal popup list. Each item inflates one layout that holds an
 * ImageView, shows the icon resource at its position, and reports focus gains to an
 * ItemSelectListener together with the holder's position. The RecyclerView overrides delegate to
 * createHolder and bindHolder. The focus listener is attached once per holder at creation. For the
 * SINAEPOP pop type, binding position 1 requests focus, and that focus change fires the listener.
 */
package com.iflytek.onlineteach.whiteboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.whiteboard.listener.ItemSelectListener;
import com.iflytek.onlineteach.whiteboard.activity.WhiteBoardActivity;

import java.util.ArrayList;
import java.util.List;

public class PopPenRVAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * Never null after construction: a null list passed in becomes an empty list, so getItemCount
     * returns 0.
     */
    private List<Integer> itemIcons = null;

    // 记录最近创建的holder
    private ViewHold currentHolder;

    /**
     * Called on every focus gain without a null check, so it must be set whenever an item can gain
     * focus.
     */
    ItemSelectListener focusListener;

    private WhiteBoardActivity.PopType popType;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHold) holder, position);
    }

    // 创建View
    public ViewHold createHolder(ViewGroup viewGroup, int index) {
        ViewHold holder;
        View v = LayoutInflater.from(context).inflate(R.layout.onlineteach_item_popwindow, viewGroup, false);
        holder = new ViewHold(v);
        currentHolder = holder;
        attachFocusListener(holder);
        return holder;
    }

    // 数据绑定
    public void bindHolder(ViewHold viewHold, final int i) {
        viewHold.mIvItem.setImageResource(itemIcons.get(i));
        // In the SINAEPOP popup the second icon (index 1) takes focus when bound, which calls
        // focusListener with position 1.
        if(popType == WhiteBoardActivity.PopType.SINAEPOP && i == 1){
            viewHold.mIvItem.requestFocusFromTouch();
        }
    }

    /**
     * Attach focus listener
     * */
    private void attachFocusListener(final ViewHold holder) {
        if (holder == null || holder.itemView == null) {
            return;
        }

            holder.mIvItem.setOnFocusChangeListener(new ImageView.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // The position is read when focus arrives, not when the holder was
                        // created, so a recycled holder reports the index it is bound to now.
                        focusListener.onItemSelected(view, holder.getPosition());
                    }
                }
            });
    }


    class ViewHold extends RecyclerView.ViewHolder {
        private ImageView mIvItem;

        public ViewHold(View itemView) {
            super(itemView);
            mIvItem = (ImageView) itemView.findViewById(R.id.iv_pop_item);
        }
    }

    public PopPenRVAdapter(Context context, List<Integer> itemIcons, ItemSelectListener focusListener, WhiteBoardActivity.PopType popType) {
        this.itemIcons = null == itemIcons ? new ArrayList<Integer>() : itemIcons;
        this.context = context;
        this.focusListener=focusListener;

        this.popType = popType;
    }

    @Override
    public int getItemCount() {
        return null == itemIcons ? 0 : itemIcons.size();
    }
}
