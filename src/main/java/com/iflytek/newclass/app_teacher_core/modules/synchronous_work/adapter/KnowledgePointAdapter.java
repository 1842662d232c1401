/*
 * Renders a tree of Node rows on top of TreeListAdapter, which supplies each node to bindNode
 * along with a context field for resources. Row height, indent, font size, text colour, bold
 * weight and the divider's start margin are all derived from the node's level. A tap on the row
 * body calls the inherited toggleExpand for that row's position. A tap on the ll_open_skip area
 * passes the node to the listener registered via setOnItemClickListener. Apart from that expand
 * call, it repeats ChapterPointAdapter's layout and styling.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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

public class KnowledgePointAdapter extends TreeListAdapter {

    /**
     * Null until setOnItemClickListener is called; receives the bound node when ll_open_skip is
     * tapped.
     */
    IKnowledgePointListOnClickListener listener;

    public interface IKnowledgePointListOnClickListener {
        void onItemClick(Node node);
    }

    public KnowledgePointAdapter(RecyclerView mRecyclerView, Context context, List<Node> data, int iconExpand, int iconNoExpand, int iconNoChildren) {
        // Everything except the fourth superclass argument, which is fixed at 0, is forwarded
        // unchanged.
        super(mRecyclerView, context, data, 0, iconExpand, iconNoExpand, iconNoChildren);
    }

    public void setOnItemClickListener(IKnowledgePointListOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_view_knowledge_point_item,
                parent, false);
        // Only one holder type exists, so the cast in bindNode always succeeds whatever viewType
        // is.
        KnowledgePointViewHolder viewHolder = new KnowledgePointViewHolder(view);

        return viewHolder;
    }

    @Override
    public void bindNode(Node node, RecyclerView.ViewHolder holder, int position) {
        KnowledgePointViewHolder viewHolder = (KnowledgePointViewHolder) holder;

        viewHolder.iv_open.setImageResource(node.getIconResId());
        viewHolder.tv_name.setText(node.getName());
        // White background marks level-0 rows; nested rows use a faint grey.
        viewHolder.itemView.setBackgroundColor(node.getLevel() == 0 ? Color.WHITE : Color.parseColor("#FBFBFB"));

        // A leaf keeps the arrow's space as INVISIBLE, so its name starts at the same x as
        // expandable siblings.
        viewHolder.iv_open.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(node.getLevel() == 0? R.dimen.dimen_110 : R.dimen.dimen_95));
        viewHolder.itemLayout.setLayoutParams(layoutParams);
        int mPaddingStartL = context.getResources().getDimensionPixelSize(R.dimen.dimen_40);
        // Each level adds one dimen_44 to the dimen_40 base. A level-3 node, for example, is inset
        // by dimen_40 + 3 × dimen_44.
        int mPaddingStart = mPaddingStartL + node.getLevel() * context.getResources().getDimensionPixelSize(R.dimen.dimen_44);
        int mPaddingEnd = context.getResources().getDimensionPixelSize(R.dimen.dimen_40);
        viewHolder.itemLayout.setPadding(mPaddingStart, 0, mPaddingEnd, 0);
        viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(node.getLevel() == 0? R.dimen.font_30 : R.dimen.font_28));
        // The switch to the lighter grey happens at level 3; levels 0 through 2 share the darker
        // colour.
        viewHolder.tv_name.setTextColor(Color.parseColor(node.getLevel() < 3 ? "#262729" : "#57595B"));
        viewHolder.tv_name.getPaint().setFakeBoldText(node.getLevel() == 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.dimen_1));
        // Reusing the row's start padding as the divider's margin keeps the line aligned with the
        // indented text at every level.
        params.setMarginStart(mPaddingStart);
        viewHolder.view_line.setLayoutParams(params);

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the chapter adapter, this calls the plain toggleExpand with the bind-time
                // position.
                toggleExpand(position);
            }
        });

        viewHolder.ll_open_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(node);
            }
        });
    }

    class KnowledgePointViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView iv_open;
        TextView tv_name;
        View view_line;
        LinearLayout ll_open_skip;

        public KnowledgePointViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_layout);
            iv_open = (ImageView) itemView.findViewById(R.id.iv_open);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            view_line = itemView.findViewById(R.id.view_line);
            ll_open_skip = (LinearLayout) itemView.findViewById(R.id.ll_open_skip);
        }
    }
}
