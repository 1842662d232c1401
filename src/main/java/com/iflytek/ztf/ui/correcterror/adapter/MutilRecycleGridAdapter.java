/*
 * Lists error groups in a RecyclerView, one row per bean, each row showing a title and a nested
 * grid of that bean's error types. Each grid gets its own GridItemAdapter over the bean's
 * error-type list, so toggles inside a grid update those entries in place. Every click from any
 * nested grid is forwarded to the one listener given at construction.
 */
package com.iflytek.ztf.ui.correcterror.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.CorrectErrorDtoBean;
import com.iflytek.ztf.ui.widget.alltopic.ZtfGridView;

import java.util.List;

public class MutilRecycleGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CorrectErrorDtoBean> beans;
    View.OnClickListener clickListener;

    public MutilRecycleGridAdapter(Context context, List<CorrectErrorDtoBean> beans, View.OnClickListener clickListener) {
        this.beans = beans;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the row use the parent's layout
        // params while RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_correct_error_reason, parent,
                false);

        RecyclerView.ViewHolder viewHolder = new GridViewHolder(view);
        return viewHolder;
    }

    /**
     * A fresh GridItemAdapter is built on every bind, so a reused row always shows the current
     * bean's error types and their checked flags.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((GridViewHolder) holder).title.setText(beans.get(position).getErrorPosition());
        ((GridViewHolder) holder).gridView.setAdapter(new GridItemAdapter(context, beans.get(position).getErrorType(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is passed on only after GridItemAdapter has already flipped the tapped
                // entry's checked flag.
                clickListener.onClick(v);
            }
        }));
    }

    @Override
    public int getItemCount() {
        // A null bean list gives zero rows.
        return beans == null ? 0 : beans.size();
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ZtfGridView gridView;

        /**
         * Looks up the title and grid once per created row so binding only sets data.
         */
        public GridViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.reason_title);
            gridView = (ZtfGridView) view.findViewById(R.id.reason_gridview);
        }
    }
}
