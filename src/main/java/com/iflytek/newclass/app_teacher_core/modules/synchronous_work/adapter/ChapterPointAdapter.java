/*
 * Shows a tree of Node rows in a RecyclerView on top of TreeListAdapter, which passes each visible
 * node to bindNode and provides the context field used for resources. A row's height, indent, text
 * size, colour, weight and divider inset all come from the node's level. Tapping the row body
 * calls the inherited toggleExpandExclusive with the row's position. Tapping the ll_open_skip area
 * hands the node to the listener set through setOnItemClickListener. Layout and binding match
 * KnowledgePointAdapter; the only difference is which expand call a row tap makes.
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

public class ChapterPointAdapter extends TreeListAdapter {

    /**
     * Package-private callback that receives the node when a row's ll_open_skip area is tapped; it
     * stays null until setOnItemClickListener is called.
     */
    IChapterPointListOnClickListener listener;

    public ChapterPointAdapter(RecyclerView mRecyclerView, Context context, List<Node> data, int iconExpand, int iconNoExpand, int iconNoChildren) {
        // The fourth superclass argument is fixed at 0; the data list and the three icon resource
        // ids are forwarded as given.
        super(mRecyclerView, context, data, 0, iconExpand, iconNoExpand, iconNoChildren);
    }

    public void setOnItemClickListener(IChapterPointListOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_view_knowledge_point_item,
                parent, false);
        // Every row uses the same knowledge-point layout, so viewType is ignored and bindNode can
        // always cast to KnowledgePointViewHolder.
        return new KnowledgePointViewHolder(view);
    }

    @Override
    public void bindNode(Node node, RecyclerView.ViewHolder holder, int position) {
        KnowledgePointViewHolder viewHolder = (KnowledgePointViewHolder) holder;

        // The icon resource comes from the node itself, so expanded, collapsed and childless nodes
        // can show different arrows.
        viewHolder.iv_open.setImageResource(node.getIconResId());
        viewHolder.tv_name.setText(node.getName());
        // Level-0 rows get a white background and all deeper rows a light grey, which marks the
        // top level visually.
        viewHolder.itemView.setBackgroundColor(node.getLevel() == 0 ? Color.WHITE : Color.parseColor("#FBFBFB"));

        // INVISIBLE rather than GONE keeps the arrow's space, so leaf names stay aligned with
        // siblings that have an arrow.
        viewHolder.iv_open.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(node.getLevel() == 0 ? R.dimen.dimen_110 : R.dimen.dimen_95));
        viewHolder.itemLayout.setLayoutParams(layoutParams);
        int mPaddingStartL = context.getResources().getDimensionPixelSize(R.dimen.dimen_40);
        // The indent grows by one dimen_44 step per level on top of a dimen_40 base. For example,
        // a level-2 node starts at dimen_40 + 2 × dimen_44.
        int mPaddingStart = mPaddingStartL + node.getLevel() * context.getResources().getDimensionPixelSize(R.dimen.dimen_44);
        int mPaddingEnd = context.getResources().getDimensionPixelSize(R.dimen.dimen_40);
        viewHolder.itemLayout.setPadding(mPaddingStart, 0, mPaddingEnd, 0);
        viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(node.getLevel() == 0 ? R.dimen.font_30 : R.dimen.font_28));
        // Levels 0 to 2 use the darker text colour; level 3 and deeper use the lighter grey.
        viewHolder.tv_name.setTextColor(Color.parseColor(node.getLevel() < 3 ? "#262729" : "#57595B"));
        viewHolder.tv_name.getPaint().setFakeBoldText(node.getLevel() == 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.dimen_1));
        // The divider starts at the same inset as the text, so it lines up under the indented name
        // rather than spanning the full width.
        params.setMarginStart(mPaddingStart);
        viewHolder.view_line.setLayoutParams(params);

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler captures the position given at bind time and passes it to the
                // superclass's exclusive toggle.
                toggleExpandExclusive(position);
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

    public interface IChapterPointListOnClickListener {
        void onItemClick(Node node);
    }
}
