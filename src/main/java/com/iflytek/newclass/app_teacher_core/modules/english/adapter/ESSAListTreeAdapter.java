/*
 * Renders a flat list of tree nodes as rows, indenting each row by its node level and choosing the
 * expand icon, separator line, background and enter arrow from the node's flags. Taps on the row's
 * enter area or on its indent/icon strip are not handled here; they are passed on as adapter
 * positions to the registered OnListTreeItemClickListener. The adapter never edits the list it was
 * given, so any expand or collapse must be applied to that shared list by its owner and followed
 * by a notify call.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.adapter;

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
import com.iflytek.newclass.app_teacher_core.modules.english.model.ESSAListTree;

import java.util.List;

public class ESSAListTreeAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference as passed in; with no header rows, adapter position equals index in this
     * list.
     */
    private List<ESSAListTree> trees;
    protected Context context;
    private ESSAListTreeAdapter.OnListTreeItemClickListener listTreeClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces ListTreeHolder instances.
        bindItem((ESSAListTreeAdapter.ListTreeHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createListTreeHolder(parent, viewType);
    }

    public ESSAListTreeAdapter(Context context, List<ESSAListTree> trees) {
        this.context = context;
        this.trees = trees;
    }

    public void setListTreeItemClickListener(OnListTreeItemClickListener listener) {
        this.listTreeClickListener = listener;
    }

    @NonNull
    public ListTreeHolder createListTreeHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.teac_item_resource_list2, viewGroup, false);
        return new ListTreeHolder(view);
    }

    /**
     * Rebuilds the whole row from the node at this position, so every visual property set here
     * must be set on both branches to undo state left by a recycled holder.
     */
    public void bindItem(@NonNull ListTreeHolder holder, int position) {
        ESSAListTree item = trees.get(position);
        //需要将之前保存的view全部清掉
        holder.lly_left_add.removeAllViews();
        // The indent grows linearly with depth, e.g. level 2 gives twice the dimen_30 offset as
        // left margin, while a root at level 0 gets no margin.
        int paddingleft = item.getLevel() * context.getResources().getDimensionPixelOffset(R.dimen.dimen_30);
        ImageView im = new ImageView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.dimen_32),
                context.getResources().getDimensionPixelOffset(R.dimen.dimen_32));
        params2.setMargins(paddingleft, 0, 0, 0);
        im.setLayoutParams(params2);
        // A collapsed node uses the close2 icon and an expanded node the close icon.
        if (!item.isExpanded()) {
            im.setBackgroundResource(R.mipmap.teac_icon_title_close2);
        } else {
            im.setBackgroundResource(R.mipmap.teac_icon_title_close);
        }
        holder.lly_left_add.addView(im);
        // INVISIBLE rather than GONE keeps the icon's width and margin, so names of nodes that
        // cannot expand still line up with expandable siblings at the same level.
        if (item.isCanExpand()) {
            im.setVisibility(View.VISIBLE);
        } else {
            im.setVisibility(View.INVISIBLE);
        }

        holder.tv_name.setText(item.getName());
        holder.tv_name.setTextColor(Color.parseColor("#333333"));

        // Level 0 rows show the root separator on a white background; deeper rows show the content
        // separator on a light grey background.
        if (item.getLevel() == 0) {
            //根
            holder.v_content_line.setVisibility(View.GONE);
            holder.v_root_line.setVisibility(View.VISIBLE);
            holder.ll_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.v_content_line.setVisibility(View.VISIBLE);
            holder.v_root_line.setVisibility(View.GONE);
            holder.ll_item.setBackgroundColor(Color.parseColor("#FBFBFB"));
        }

        // The enter arrow appears only for nodes flagged as clickable.
        if (item.isCanClick()) {
            holder.iv_enter.setVisibility(View.VISIBLE);
        } else {
            holder.iv_enter.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return trees.size();
    }


    /**
     * The two callbacks are distinguished by which area of the row was tapped; both receive the
     * adapter position.
     */
    public interface OnListTreeItemClickListener {
        void OnItemClickListener(int position);

        void OnExpandClickListener(int position);

    }

    /**
     * Holds the row's views and routes taps from its two click areas to the adapter's listener.
     */
    class ListTreeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_item;
        LinearLayout lly_left_add;
        TextView tv_name;
        ImageView iv_enter;
        View v_root_line;
        View v_content_line;
        View ll_open_skip;

        public ListTreeHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item_layout);
            lly_left_add = itemView.findViewById(R.id.lly_left_add);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_enter = itemView.findViewById(R.id.iv_enter);
            v_root_line = itemView.findViewById(R.id.v_root_line);
            v_content_line = itemView.findViewById(R.id.v_content_line);
            ll_open_skip = itemView.findViewById(R.id.ll_open_skip);
            // The generated icon is added inside lly_left_add, so tapping either the indent area
            // or the icon reports an expand click.
            ll_open_skip.setOnClickListener(this);
            lly_left_add.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is being
            // removed or laid out, and that value is passed to the listener as is.
            if (v.getId() == R.id.ll_open_skip) {
                if (listTreeClickListener != null) {
                    listTreeClickListener.OnItemClickListener(getAdapterPosition());
                }

            } else if (v.getId() == R.id.lly_left_add) {
                if (listTreeClickListener != null) {
                    listTreeClickListener.OnExpandClickListener(getAdapterPosition());
                }
            }
        }
    }
}
