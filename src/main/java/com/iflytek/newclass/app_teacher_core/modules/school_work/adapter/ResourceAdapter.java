/*
 * Renders a collapsible tree of Node items in a RecyclerView on top of TreeListAdapter, which
 * supplies toggleExpand, the context and onNodeClickListener used here. bindNode styles each row
 * by node level: level 0 as a book title, deeper levels as indented sub-rows. Tapping the row body
 * expands or collapses through the base class, while tapping the separate skip area hands the node
 * to the click listener.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.widget.treelist.Node;
import com.iflytek.newclass.app_teacher_core.widget.treelist.TreeListAdapter;

import java.util.List;

public class ResourceAdapter extends TreeListAdapter {
    public ResourceAdapter(RecyclerView mRecyclerView, Context context, List<Node> resourceList, int iconOpenId, int iconCloseId, int iconNoChildId) {
        super(mRecyclerView, context, resourceList, 0, iconOpenId, iconCloseId, iconNoChildId);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_resource_list, parent, false);
        return new ResourceHolder(view);

    }


    @Override
    public void bindNode(Node node, final RecyclerView.ViewHolder holder, final int position) {
        ResourceHolder myHolder = (ResourceHolder) holder;
        // The icon is read from the node on every bind, so the image shown follows the node's
        // state at bind time.
        myHolder.iv_open.setImageResource(node.getIconResId());
        // Top-level rows show the title wrapped in 《》, darker text, a book icon, a grey
        // background, no indent and a spacer above rather than below.
        if (node.getLevel() == 0) {
            myHolder.tv_name.setText("《" + node.getName() + "》");

            myHolder.tv_name.setTextColor(Color.parseColor("#262729"));
            myHolder.iv_book.setVisibility(View.VISIBLE);
            myHolder.iv_book.setImageResource(R.mipmap.teac_icon_school_work_book);
            myHolder.ll_item.setBackgroundColor(Color.parseColor("#F4F5F7"));
            myHolder.ll_item.setPadding(0, 0, 0, 0);
            // The expand arrow shows only when the node has children.
            if (node.isLeaf()) {
                myHolder.iv_open.setVisibility(View.GONE);
            } else {
                myHolder.iv_open.setVisibility(View.VISIBLE);
            }
            myHolder.v_interval_top.setVisibility(View.VISIBLE);
            myHolder.v_interval_bottom.setVisibility(View.GONE);
        } else {
            // Each branch sets every view property it touches, because holders are recycled
            // between rows of different levels and would otherwise keep the old styling.
            myHolder.iv_book.setVisibility(View.GONE);
            myHolder.tv_name.setText(node.getName());
            myHolder.tv_name.setTextColor(Color.parseColor("#333333"));
            myHolder.v_interval_top.setVisibility(View.GONE);
            myHolder.v_interval_bottom.setVisibility(View.VISIBLE);

            if (node.getLevel() == 1) {
                myHolder.ll_item.setBackgroundColor(Color.parseColor("#FBFBFB"));
                // Level 1 gets a fixed left padding of dimen_55.
                myHolder.ll_item.setPadding(getDimensionSize(R.dimen.dimen_55), 0, 0, 0);
            } else {
                myHolder.iv_open.setVisibility(View.GONE);
                myHolder.ll_item.setBackgroundColor(Color.parseColor("#FBFBFB"));
                // The indent grows by dimen_20 for each level past 1; a level 3 node gets dimen_75
                // + 2 × dimen_20 pixels.
                myHolder.ll_item.setPadding(getDimensionSize(R.dimen.dimen_75) + (node.getLevel() - 1) * getDimensionSize(R.dimen.dimen_20), 0, 0, 0);
            }
            if (node.isLeaf()) {
                myHolder.iv_open.setVisibility(View.GONE);
            } else {
                myHolder.iv_open.setVisibility(View.VISIBLE);
            }

        }
        // The skip area reports the node and its position to the listener, if one is set, and does
        // not change expansion.
        myHolder.ll_open_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onNodeClickListener != null) {
                    onNodeClickListener.onClick(node, position);
                }
            }
        });
        // A tap anywhere else on the row toggles expansion of the node at this bound position.
        myHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand(position);
            }
        });
    }

    /**
     * Converts a dimension resource to whole pixels using the base class's context.
     */
    public int getDimensionSize(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Caches the views of one inflated teac_item_resource_list row, so binding does not repeat
     * findViewById lookups.
     */
    class ResourceHolder extends RecyclerView.ViewHolder {
        ImageView iv_book;
        ImageView iv_open;
        TextView tv_name;
        ImageView iv_enter;
        View v_interval_top;
        View v_interval_bottom;
        LinearLayout ll_item;
        View ll_open_skip;

        public ResourceHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item_layout);
            iv_book = (ImageView) itemView.findViewById(R.id.iv_book);
            iv_open = (ImageView) itemView.findViewById(R.id.iv_open);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_enter = (ImageView) itemView.findViewById(R.id.iv_enter);
            v_interval_top = (View) itemView.findViewById(R.id.v_interval_top);
            v_interval_bottom = (View) itemView.findViewById(R.id.v_interval_bottom);
            ll_open_skip = itemView.findViewById(R.id.ll_open_skip);
        }
    }

}
