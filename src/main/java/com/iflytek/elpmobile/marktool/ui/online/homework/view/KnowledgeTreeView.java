/*
 * Shows a knowledge tree as a flat, expandable list. loadTree parses a JSON array of nodes into
 * KnowledgeInfo objects tagged with their depth, recursing into each node's children array. Only
 * the top-level nodes start in visibleItems, which backs the adapter, while infoById indexes every
 * node. Tapping a row flagged as parent inserts its direct children right after it, or removes all
 * its shown descendants. Tapping any other row, or any row's study button, reports the node to
 * selectionListener.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.iflytek.elpmobile.marktool.ui.online.homework.bean.KnowledgeInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeTreeView extends ListView implements
        AdapterView.OnItemClickListener,
        KnowledgeView.OnStudyClickListener {

    private Context context;

    // UI Structure Data
    private KnowledgeAdapter adapter;

    private String categoryName = null;

    // Data
    private ArrayList<KnowledgeInfo> visibleItems = new ArrayList<KnowledgeInfo>();
    /**
     * Every parsed node at any depth keyed by id; a later node with the same id replaces an
     * earlier one.
     */
    private HashMap<String, KnowledgeInfo> infoById = new HashMap<String, KnowledgeInfo>();

    private OnKnowledgeSelectedListener selectionListener = null;

    public interface OnKnowledgeSelectedListener {
        void onKnowledgeSelected(KnowledgeInfo knowledge);
    }

    public void setSelectionListener(OnKnowledgeSelectedListener listener) {
        selectionListener = listener;
    }

    /* Constructors */

    public KnowledgeTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KnowledgeTreeView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.context = getContext();
        this.setOnItemClickListener(this);
    }

    /**
     * Discards the previous tree first, so visibleItems holds exactly the new top-level nodes.
     */
    public void loadTree(String treeData,String categoryName) {
        infoById.clear();
        visibleItems.clear();

        this.categoryName = categoryName;

        parseKnowledge(treeData, 0);
        updateAdapter();
    }

    /**
     * Depth 0 marks roots. Whether a node can expand comes from its parent flag, not from the
     * presence of children. A nested array is serialized back to a string and parsed with level +
     * 1. On JSONException the nodes built so far are returned, and roots already added to
     * visibleItems stay there.
     */
    private ArrayList<KnowledgeInfo> parseKnowledge(String jsonString, int level) {
        JSONArray knowledges = null;
        JSONObject knowledge = null;
        ArrayList<KnowledgeInfo> knowledgeList = new ArrayList<KnowledgeInfo>();
        try {
            knowledges = new JSONArray(jsonString);
            for (int i = 0; i < knowledges.length(); i++) {
                knowledge = knowledges.getJSONObject(i);

                KnowledgeInfo knowledgeInfo = new KnowledgeInfo();
                knowledgeInfo.setKnowledgeLevel(level);
                knowledgeInfo.setId(knowledge.optString("id", ""));
                knowledgeInfo.setName(knowledge.optString("name", ""));
                knowledgeInfo.setNodeType(knowledge.optString("nodeType", ""));
                boolean hasChild = knowledge.optBoolean("parent");
                knowledgeInfo.setParent(hasChild);

                if (knowledge.has("children") && knowledge.optJSONArray("children") != null) {
                    knowledgeInfo.setChildren(parseKnowledge(knowledge.optString("children"), level + 1));
                }
                knowledgeList.add(knowledgeInfo);
                infoById.put(knowledgeInfo.getId(), knowledgeInfo);
                // Deeper nodes become rows only when an ancestor is expanded.
                if (level == 0) {
                    visibleItems.add(knowledgeInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return knowledgeList;
    }


    public void notifyDataChanged() {
        if (adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is refreshed only if it has been created.
     */
    public void clearData(){
        this.visibleItems.clear();
        infoById.clear();
        notifyDataChanged();
    }

    /**
     * Later calls only notify, since the adapter reads visibleItems directly.
     */
    public void updateAdapter() {
        if (adapter == null) {
            adapter = new KnowledgeAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private class KnowledgeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return visibleItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getKnowledgeInfo(position);
        }

        public KnowledgeInfo getKnowledgeInfo(int position) {
            return visibleItems.get(position);
        }

        /**
         * Every row reports id 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // bind resets the name, indicator, dividers and nested rows, so a recycled row shows
            // only its new node.
            View baseView = convertView;

            if (baseView == null) {
                baseView = new KnowledgeView(context);
            }

            KnowledgeView view = (KnowledgeView) baseView;

            KnowledgeInfo knowledge = getKnowledgeInfo(position);

            // The last row of the list, or a child row followed by a root row, is a last child
            boolean isLast = true;
            if (position < getCount() - 1) {
                KnowledgeInfo nextItem = getKnowledgeInfo(position + 1);
                int currentLevel = knowledge.getKnowledgeLevel();
                int nextItemLevel = nextItem.getKnowledgeLevel();
                // Only a deeper row followed by a root, or the final row, stays last. With levels
                // 0,1,1,0, rows 2 and 3 are last; row 1 is not, since a level-1 row follows it.
                if (nextItemLevel != 0 || nextItemLevel >= currentLevel) {
                    isLast = false;
                }
            }

            view.bind(knowledge, isLast);
            view.setStudyListener(KnowledgeTreeView.this);
            return baseView;
        }
    }

    /* Events */


    @Override
    public void onItemClick(AdapterView<?> container, View view, int position, long id) {
        KnowledgeInfo dir = visibleItems.get(position);

        // expand or collapse is chosen by the node's current flag, so the flag is flipped only
        // after the rows change; one notify then redraws the list.
        if (dir.isParent()) {
            if (dir.getIsExpand()) {
                collapse(dir);
            } else {
                expand(position, dir);
            }
            dir.setIsExpand(!dir.getIsExpand());
            adapter.notifyDataSetChanged();
        } else {
            if (selectionListener != null) {
                selectionListener.onKnowledgeSelected(dir);
            }
        }

    }

    /**
     * Removes descendants depth first and clears their expanded flag, so re-expanding a node shows
     * its children folded.
     */
    private void collapse(KnowledgeInfo dir) {

        ArrayList<KnowledgeInfo> list = dir.getChildren();
        for (int i = 0; i < list.size(); i++) {
            KnowledgeInfo node = list.get(i);
            if (node.isParent()) {
                collapse(node);
            }
            node.setIsExpand(false);
            // Removes the first entry equal to node and changes nothing when the node is not
            // shown.
            visibleItems.remove(node);
        }
    }

    /**
     * A node at row 2 with three children places them at rows 3, 4 and 5 in their original order.
     */
    private void expand(int index, KnowledgeInfo dir) {

        ArrayList<KnowledgeInfo> list = dir.getChildren();
        for (KnowledgeInfo info : list) {
            visibleItems.add(++index, info);
        }
    }

    /**
     * Unlike a row tap, the study button reports its node whether or not it is a parent.
     */
    @Override
    public void onStudyClick(KnowledgeInfo knowledge) {
        if (selectionListener != null) {
            selectionListener.onKnowledgeSelected(knowledge);
        }
    }
}
