/*
 * Shows a flat list of topic entries as rows of up to ten, each row being a GridView driven by its
 * own TopicNumGroupAdapter. groupTopicNums splits the list into the row lists the constructor
 * takes. bindHolder turns a cell's index within its row back into an index in the flat list before
 * calling the shared listener.
 */
package com.iflytek.ztf.ui.alltopic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.TopicNumEntity;
import com.iflytek.ztf.ui.alltopic.AllTopicActivity;

import java.util.ArrayList;
import java.util.List;

public class AllTopicAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ArrayList<TopicNumEntity>> topicNumGroups;
    AllTopicActivity.ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds its holders through
        // createHolder.
        bindHolder((AllTopicHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AllTopicAdapter(Context context, ArrayList<ArrayList<TopicNumEntity>> topicNumGroups,
                           AllTopicActivity.ItemClickListener itemClickListener) {
        this.context = context;
        this.topicNumGroups = topicNumGroups;
        this.itemClickListener = itemClickListener;
    }

    public AllTopicHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root view is not attached here; RecyclerView attaches it
        // later.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_alltopic_topicnum_group, null);
        AllTopicHolder holder = new AllTopicHolder(view);
        return holder;
    }

    public void bindHolder(AllTopicHolder holder, final int position) {
        ArrayList<TopicNumEntity> list = topicNumGroups.get(position);
        // A fresh inner adapter is built on every bind, so a recycled row never keeps the previous
        // row's entries or click mapping.
        TopicNumGroupAdapter adapter = new TopicNumGroupAdapter(context, new
                AllTopicActivity.ItemClickListener() {
                    @Override
                    public void onClick(int index) {
                        // Converts back to the flat index, which relies on every row but the last
                        // holding exactly ten entries as groupTopicNums builds them: row 2, cell 3
                        // gives 23.
                        itemClickListener.onClick(position * 10 + index);
                    }
                }, list);
        holder.topicNumGridView.setAdapter(adapter);
        holder.topicNumGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public int getItemCount() {
        return topicNumGroups.size();
    }

    /**
     * 数据按10个一组分
     */
    public static ArrayList<ArrayList<TopicNumEntity>> groupTopicNums(List<TopicNumEntity> list) {
        // For 23 entries this yields rows of 10, 10 and 3, and an empty list yields no rows at
        // all.
        ArrayList<ArrayList<TopicNumEntity>> groups = new ArrayList<>();
        ArrayList<TopicNumEntity> group = new ArrayList<>();
        for (TopicNumEntity e : list) {
            group.add(e);
            if (group.size() == 10) {
                groups.add(group);
                group = new ArrayList<>();
            }
        }

        // Keeps the shorter final row, and is skipped when the count is a multiple of ten so no
        // empty row is added.
        if (group.size() > 0) {
            groups.add(group);
        }

        return groups;

    }


    class AllTopicHolder extends RecyclerView.ViewHolder {

        GridView topicNumGridView;

        private AllTopicHolder(View view) {
            super(view);

            topicNumGridView = (GridView) view.findViewById(R.id.topic_num_gridview);
        }
    }
}
