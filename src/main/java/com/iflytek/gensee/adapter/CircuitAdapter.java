/*
 * Shows a list of PingEntity items as a RecyclerView of text cells, highlights the one at
 * selectedPosition and reports taps through an OnItemClickListener. onCreateViewHolder and
 * onBindViewHolder hand off to createItemHolder and bindItem, which inflate the item layout and
 * fill its single TextView. The caller moves the highlight with setSelectedPosition; a click only
 * notifies the listener and does not change the selection itself.
 */
package com.iflytek.gensee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.entity.PingEntity;
import com.iflytek.zkk.R;

import java.util.List;

/**
 * 线路选择adapter
 */

public class CircuitAdapter extends RecyclerView.Adapter {
    private Context context;
    List<PingEntity> items;
    /**
     * -1 matches no row, so every row uses the plain background until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;
    OnItemClickListener listener;

    public CircuitAdapter(Context context, List<PingEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, so the previously highlighted row gets its plain background back as
        // well as the new row getting the selected one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params on the item's root in the XML are not
        // applied against the RecyclerView.
        View view = View.inflate(context, R.layout.circuit_adaptr_item, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        bindItem(viewHolder, position);
    }

    // 绑定item数据，描述最多显示4个字
    public void bindItem(ViewHolder holder, final int position) {
        String title = items.get(position).getDescription();
        // A null or empty description passes through unchanged; a six-character description keeps
        // only its first four characters.
        if (!TextUtils.isEmpty(title) && title.length() > 4) {
            title = title.substring(0, 4);
        }
        holder.textView.setText(title);
        // Both branches set a background because a recycled holder keeps whatever background its
        // previous row had.
        if (selectedPosition == position) {
            holder.textView.setBackgroundResource(R.drawable.bg_circuit_txt_selected);
        } else {
            holder.textView.setBackgroundResource(R.drawable.bg_circuit_txt);
        }
        // A fresh listener replaces the old one on every bind; it captures this bind's position
        // and reads the IdcId from the list only when tapped.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(items.get(position).getIdcId(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.circuit_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String icId, int position);
    }
}
