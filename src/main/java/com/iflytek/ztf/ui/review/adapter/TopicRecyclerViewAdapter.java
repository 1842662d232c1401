/*
 * A RecyclerView adapter that gives each position its own view type, equal to the position.
 * createTopicViewHolder therefore takes the topic by viewType and builds its view once, in the
 * adapter's mode, through TopicViewFactory. Binding does no work, so each view shows whatever the
 * factory built for it.
 */
package com.iflytek.ztf.ui.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.widget.topic.factory.TopicViewFactory;

import java.util.ArrayList;
import java.util.List;

public class TopicRecyclerViewAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopicViewHolder((TopicViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    /**
     * The topics field initializer runs before this constructor body, even though the field is
     * declared later, so the single topic is appended to a new empty list.
     */
    public TopicRecyclerViewAdapter(Context context, Topic topic, int mode) {
        this.context = context;
        topics.add(topic);
        this.mode = mode;
    }

    /**
     * The caller's list replaces the default one, and getItemCount reads its size directly.
     */
    public TopicRecyclerViewAdapter(Context context, List<Topic> topics, int mode) {
        this.context = context;
        this.topics = topics;
        this.mode = mode;
    }

    private List<Topic> topics = new ArrayList<>();
    private Context context;
    private int mode;

    public TopicViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        TopicViewHolder viewHolder = null;
        if(topics != null && topics.size() > 0) {
            // Each holder is built from the topic at the position given as the viewType. When the
            // list is null or empty, null is returned.
            Topic topic = topics.get(viewType);
            View view = TopicViewFactory.createView(context, mode, topic);
            viewHolder = new TopicViewHolder(view);
        }
        return viewHolder;
    }

    public void bindTopicViewHolder(TopicViewHolder holder, int position) {

    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        View topicView;
        public TopicViewHolder(View itemView) {
            super(itemView);
            topicView = itemView;
        }
    }

    /**
     * Because every position is its own view type, holders are never shared between positions, and
     * the viewType can be used as a list index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }
}
