/*
 * The topic and mode are restored from saved state in onFragmentCreate and written back in
 * onSaveInstanceState. onCreateFragmentView shows the topic through a single-item
 * TopicRecyclerViewAdapter. The remaining lifecycle hooks are empty, and the fragment handles no
 * messages.
 */
package com.iflytek.ztf.ui.review.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.common.adapter.TopicRecyclerViewAdapter;

/**
 * Shows one topic in a vertical list. setTopic and setMode must be called before the view is
 * created, because the adapter is built once from their values at that moment. The fragment keeps
 * them in its saved state.
 */
public class TopicContentFragment extends BaseFragment2 {
    private View rootView;
    private RecyclerView recyclerView;
    private Topic topic;
    private int mode;

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // The bundle is null on first creation, so values from setTopic and setMode stay as they
        // are. After the fragment is recreated, the saved values replace them.
        if (savedInstanceState != null) {
            topic = (Topic) savedInstanceState.getSerializable("topic");
            mode = savedInstanceState.getInt("mode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable takes a Serializable, so Topic must implement it for this line to
        // compile.
        outState.putSerializable("topic", topic);
        outState.putInt("mode", mode);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed to the inflater, so layout parameters on the XML root are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_topic_content, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built once, from the current topic and mode. A later setTopic does not
        // update a view that already exists.
        TopicRecyclerViewAdapter adapter = new TopicRecyclerViewAdapter(getContext(), topic, mode);
        recyclerView.setAdapter(adapter);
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
    public boolean onMessage(Message msg) {
        // Returning false leaves every message unhandled by this fragment.
        return false;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
