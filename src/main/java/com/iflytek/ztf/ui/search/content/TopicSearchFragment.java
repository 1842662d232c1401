/*
 * Displays a single topic through a TopicRecyclerViewAdapter in a vertically laid-out
 * RecyclerView. The values move one way: a creator such as a pager adapter calls the setters,
 * onSaveInstanceState writes the three values into the Bundle under fixed keys, onFragmentCreate
 * reads them back after recreation, and onCreateFragmentView hands them to the adapter. The other
 * lifecycle hooks from BaseFragment2 do nothing or return null or false.
 */
package com.iflytek.ztf.ui.search.content;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.common.adapter.TopicRecyclerViewAdapter;

/**
 * Shows one topic in a vertical list. The topic, display type and margin flag are read only while
 * the view is created, so they must be set before that; the fragment keeps them in its saved state.
 */
public class TopicSearchFragment extends BaseFragment2 {

    private RecyclerView recyclerView;
    private Topic topic;
    private View rootView;
    private int displayType;
    private boolean hasMargin;
    
    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState. On a first creation
            // the Bundle is null, so the fields keep whatever the setters stored.
            topic = (Topic) savedInstanceState.getSerializable("topic");
            displayType = savedInstanceState.getInt("displayType");
            hasMargin = savedInstanceState.getBoolean("hasMargin");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("topic", topic);
        outState.putInt("displayType", displayType);
        outState.putBoolean("hasMargin", hasMargin);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root takes no layout params from a container.
        rootView = inflater.inflate(R.layout.fragment_topic_search_content, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The margins are raw pixels, not dp, so their visible size depends on screen density. The
        // new MATCH_PARENT params replace the recycler's params from the XML layout.
        if (hasMargin) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(30, 40, 30, 0);
            recyclerView.setLayoutParams(lp);
        }

        // The adapter gets the topic and display type as they are now; later calls to setTopic or
        // setDisplayType do not reach an adapter that already exists.
        TopicRecyclerViewAdapter topicRecyclerViewAdapter = new TopicRecyclerViewAdapter(getContext(), topic, displayType);
        recyclerView.setAdapter(topicRecyclerViewAdapter);

        return rootView;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setDisplayType(int type) {
        this.displayType = type;
    }

    public boolean isHasMargin() {
        return hasMargin;
    }

    public void setHasMargin(boolean hasMargin) {
        this.hasMargin = hasMargin;
    }
}
