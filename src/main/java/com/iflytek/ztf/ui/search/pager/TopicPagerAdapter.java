/*
 * Turns a list of topics into swipeable pages for a ViewPager, one TopicSearchFragment per topic.
 * FragmentStatePagerAdapter calls getItem only when a page needs a new fragment. Each call sets up
 * the fragment with that position's topic, the shared contentType, and a margin flag that is true
 * only for the final page. Page titles are the position as text.
 */
package com.iflytek.ztf.ui.search.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.search.content.TopicSearchFragment;

import java.util.HashMap;
import java.util.List;

public class TopicPagerAdapter extends FragmentStatePagerAdapter {
    private LayoutInflater inflater;
    private List<Topic> topics;
    private HashMap<Integer, View> viewCache = new HashMap<>();
    private HashMap<Integer, Boolean> checkedCache = new HashMap<>();
    private int contentType;

    public TopicPagerAdapter(Context context, FragmentManager fm, int contentType, List<Topic> topics) {
        super(fm);
        inflater = LayoutInflater.from(context);
        this.topics = topics;
        this.contentType = contentType;
    }

    @Override
    public float getPageWidth(int position) {
        // Let the next page peek in when there is more than one topic
        if (!CollectionUtils.isEmpty(topics) && topics.size() > 1) {
            // With three topics, for example, every page takes 0.9 of the pager width. A single
            // topic, or a null or empty list, gets the full 1.0.
            return 0.9f;
        }
        return 1.0f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(position);
    }


    @Override
    public Fragment getItem(int position) {
        TopicSearchFragment topicSearchFragment = new TopicSearchFragment();
        topicSearchFragment.setTopic(topics.get(position));
        topicSearchFragment.setDisplayType(contentType);
        // Only the last index gets the margin; with five topics that is position 4.
        topicSearchFragment.setHasMargin(position == topics.size() - 1);

        return topicSearchFragment;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than an exception.
        return (topics != null) ? topics.size() : 0;
    }
}
