/*
 * Shows a knowledge hierarchy as a flat RecyclerView list. Expanding a node inserts its direct
 * children right after it, and collapsing removes its expanded subtree. Tapping a row that has
 * children and is below level 3 toggles it; expanding a level 1 or level 2 node collapses the node
 * previously recorded as open on that level. Other row taps, and study-button taps forwarded by
 * KnowledgeView, go to the listener given in setData. The open level 1 and level 2 nodes start
 * from values cached per user, subject and grade.
 */
package com.iflytek.ztf.ui.widget.treeview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.ztf.model.Knowledge;
import com.iflytek.ztf.model.PaperTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 树状图
 */
public class TreeView extends RecyclerView implements KnowledgeView.OnKnowledgeClickListener {
    /**
     * expand and collapse edit this list in place, and adapter positions index straight into it.
     */
    ArrayList<Knowledge> knowledges = new ArrayList<>();
    private Context context;

    TreeViewAdapter adapter;

    private KnowledgeView.OnKnowledgeClickListener clickListener;

    /**
     * The open node on level 1 and on level 2. collapse clears either one when that node is
     * collapsed.
     */
    Knowledge level1Knowledge;
    Knowledge level2Knowledge;

    @Override
    public void onKnowledgeClick(Knowledge knowledge) {
        clickListener.onKnowledgeClick(knowledge);
    }

    public TreeView(Context context) {
        super(context);
        init();
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        setHasFixedSize(false);
    }

    public Knowledge getLevel1Knowledge() {
        return level1Knowledge;
    }

    public Knowledge getLevel2Knowledge() {
        return level2Knowledge;
    }

    public void setData(List<Knowledge> newKnowledges, PaperTask task, KnowledgeView.OnKnowledgeClickListener listener) {
        // Drops the list object held from the previous call without emptying it, as it is the
        // caller's own list, not a copy.
        knowledges = new ArrayList<>();
        // The key is the user id, subject code and grade code concatenated, plus "level1" or
        // "level2".
        level1Knowledge = (Knowledge) ACache.get(getContext()).getAsObject(GlobalVariables.getUserId() + task.getSubject().getCode() + task.getGrade().getCode()+"level1");
        level2Knowledge = (Knowledge) ACache.get(getContext()).getAsObject(GlobalVariables.getUserId() + task.getSubject().getCode() + task.getGrade().getCode()+"level2");
        updateAdapter();
        clickListener = listener;
        knowledges = (ArrayList<Knowledge>) newKnowledges;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateAdapter() {
        if (adapter == null) {
            adapter = new TreeViewAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 递归收回所有节点
     *
     */
    final void collapse(Knowledge knowledge) {
        if (knowledge != null) {
            if (knowledges.indexOf(knowledge) > 0) {
                knowledges.get(knowledges.indexOf(knowledge)).setExpand(false);
            }
            if (knowledge.equals(level1Knowledge)) {
                level1Knowledge = null;
            }
            if (knowledge.equals(level2Knowledge)) {
                level2Knowledge = null;
            }
            knowledge.setExpand(false);
            // Grandchildren are collapsed before their parent is removed, so the whole open
            // subtree leaves the list. Each removed node is marked closed, so a later expand
            // starts fresh.
            ArrayList<Knowledge> childlen = (ArrayList<Knowledge>) knowledge.getChildren();
            for (int i = 0; i < childlen.size(); i++) {
                Knowledge childKnowledge = childlen.get(i);
                //如果有子节点，递归收回子节点
                if (childKnowledge.isHasChild()) {
                    collapse(childKnowledge);
                }
                childKnowledge.setExpand(false);
                knowledges.remove(childKnowledge);
            }
        }
    }

    /**
     * 展开下一级的所有子节点
     *
     */
    final void expand(int index, Knowledge knowledge) {
        // Inserts the children directly after index in their stored order, marking the first and
        // last so their rows hide the outer dividers. Example: a node at index 2 with three
        // children puts them at 3, 4 and 5, flagging the child at 3 as first and the child at 5 as
        // last.
        knowledge.setExpand(true);
        ArrayList<Knowledge> childlen = (ArrayList<Knowledge>) knowledge.getChildren();
        for (int i = 0; i < childlen.size(); i++) {
            Knowledge childKnowledge = childlen.get(i);
            childKnowledge.setFirst(i == 0);
            childKnowledge.setLast(i == childlen.size() - 1);
            index++;
            knowledges.add(index, childlen.get(i));
        }
    }


    class TreeViewHolder extends ViewHolder {
        View view;

        public TreeViewHolder(View v) {
            super(v);
            view = v;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Knowledge knowledge = (Knowledge) view.getTag();
                    //如果有子节点，则展开或收回子节点
                    if (knowledge.isHasChild() && knowledge.getLevel() < 3) {
                        if (knowledge.isExpand()) {
                            collapse(knowledge);
                            knowledge.setExpand(false);
                        } else {
                            // getPos is the position written at the last bind. It stays current
                            // because every toggle ends in notifyDataSetChanged, which rebinds
                            // rows with their new positions.
                            expand(knowledge.getPos(), knowledge);
                            if (knowledge.getLevel() == 1 && !knowledge.equals(level1Knowledge) ) {
                                // The old node is collapsed after the new one expands, so removing
                                // its children may shift the new node. The scroll below therefore
                                // looks the index up again.
                                collapse(level1Knowledge);
                                level1Knowledge = knowledge;
                            }
                            if (knowledge.getLevel() == 2 && !knowledge.equals(level2Knowledge) ) {
                                collapse(level2Knowledge);
                                level2Knowledge = knowledge;
                            }
                            // Falls back to the top when the node is not found in the list.
                            scrollToPosition(knowledges.indexOf(knowledge)>0?knowledges.indexOf(knowledge):0);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Leaf rows and level 3 rows are reported to the listener instead of
                        // toggling.
                        onKnowledgeClick(knowledge);
                    }
                }
            });
        }
    }

    class TreeViewAdapter extends RecyclerView.Adapter {

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = new KnowledgeView(context, viewType);
            return new TreeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            View view = ((TreeViewHolder) holder).view;
            // Stores the current position on the node for the click handler's expand call.
            knowledges.get(position).setPos(position);
            view.setTag(knowledges.get(position));
            ((KnowledgeView) view).bind(knowledges.get(position));
            ((KnowledgeView) view).setClickListener(TreeView.this);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type doubles as the KnowledgeView level. A childless node on level 1 or 2
            // gets 3 and so uses the level 3 layout, while a node with children uses its own
            // level.
            return knowledges.get(position).getLevel() < 3 && !knowledges.get(position).isHasChild() ? 3 : knowledges.get(position).getLevel();
        }

        @Override
        public int getItemCount() {
            return knowledges == null ? 0 : knowledges.size();
        }
    }
}
