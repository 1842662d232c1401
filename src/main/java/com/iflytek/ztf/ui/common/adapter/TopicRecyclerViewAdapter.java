/*
 * Turns a list of Topic objects into RecyclerView rows, each row's view built by TopicViewFactory
 * with the one layout type given to the constructor. Because getItemViewType returns the position,
 * onCreateViewHolder receives the row index as its viewType, and createTopicViewHolder uses it to
 * pick the topic. So each row gets its own view type and its content is fixed when the holder is
 * created.
 */
package com.iflytek.ztf.ui.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.widget.topic.factory.TopicViewFactory;

import java.util.ArrayList;
import java.util.List;

public class TopicRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty so the single-topic constructor can add to it. The list constructor replaces it
     * with the caller's list itself, not a copy.
     */
    private List<Topic> topics = new ArrayList<>();
    private Context context;
    private int layoutType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindTopicViewHolder((TopicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createTopicViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Each row is its own view type, so position 3 arrives in onCreateViewHolder as viewType 3
        // and is built from topics.get(3).
        return position;
    }

    public TopicRecyclerViewAdapter(Context context, Topic topic, int layoutType) {
        this.context = context;
        topics.add(topic);
        this.layoutType = layoutType;
    }

    public TopicRecyclerViewAdapter(Context context, List<Topic> topics, int layoutType) {
        this.context = context;
        this.topics = topics;
        this.layoutType = layoutType;
    }

    /**
     * Each holder is built from the topic at the given position in the list. The result is null
     * when the list is null or empty.
     */
    public TopicViewHolder createTopicViewHolder(ViewGroup viewGroup, int position) {
        TopicViewHolder topicViewHolder = null;
        if (topics != null && topics.size() > 0) {
            // Here position is the viewType from getItemViewType, which is the row index.
            Topic topic = topics.get(position);
            View topicView = TopicViewFactory.createView(context, layoutType, topic);
            topicViewHolder = new TopicViewHolder(topicView);
        }
        return topicViewHolder;

    }

    public void bindTopicViewHolder(final TopicViewHolder viewHolder, final int postion) {
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Keeps the item view a second time as topicView.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        View topicView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            this.topicView = itemView;
        }
    }

}
