/*
 * A pager adapter that creates one TopicContentFragment per topic and supplies custom tab views
 * for a sliding tab strip. Each tab shows the topic's 1-based number, capped at "999+", and a
 * flag. With reviewType 3 the flag is the first character of the resource type. Otherwise the flag
 * is an icon chosen by the topic's from value. tabViewCache keeps the last bound tab view for each
 * position, so updateTabFlag can restyle a tab in place.
 */
package com.iflytek.ztf.ui.review.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.StudyResTypeDesc;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.review.fragment.TopicContentFragment;
import com.iflytek.ztf.ui.widget.slidingtabstrip.CustomPagerSlidingTabStrip;
import com.iflytek.ztf.ui.widget.slidingtabstrip.TabViewUtils;

import java.util.HashMap;
import java.util.List;

public class TopicTabPagerAdapter extends FragmentStatePagerAdapter implements CustomPagerSlidingTabStrip.CustomTabProvider {

    /**
     * Holds the most recently bound view for each position, whether it came from the selected or
     * the unselected layout.
     */
    private HashMap<Integer, View> tabViewCache = new HashMap<>();
    private LayoutInflater inflater;
    private List<Topic> topics;
    private int mode;
    private int reviewType;
    /**
     * Filled only by updateTabFlag, with the flag passed for each updated position.
     */
    private HashMap<Integer, Boolean> flagVisibility = new HashMap<>();

    public TopicTabPagerAdapter(Context context, FragmentManager fm, int mode, int reviewType, List<Topic> topics) {
        super(fm);
        inflater = LayoutInflater.from(context);
        this.topics = topics;
        this.mode = mode;
        this.reviewType = reviewType;
    }

    @Override
    public float getPageWidth(int position) {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the 0-based position, while the tab view shows the 1-based number.
        return String.valueOf(position);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on every call, and its topic and mode are set before it is
        // returned, so both are in place before its view is created.
        TopicContentFragment fragment = new TopicContentFragment();
        fragment.setTopic(topics.get(position));
        fragment.setMode(mode);
        return fragment;
    }

    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public View getSelectTabView(int position, View convertView) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.view_widget_topicnum_view_selected_topicnumview, null);
        }

        bindTabNumber(position, view);
        bindTabFlag(position, view);
        return view;
    }

    private void bindTabFlag(int position, View view)
    {
        TextView tvReviewedFlag = (TextView) view.findViewById(R.id.tv_reviewed_flag);

        Topic t = topics.get(position);

        if(reviewType==3)
        {
            applyFlagStyle(tvReviewedFlag, t);
        }
        else
            {
                applyFlagVisibility(tvReviewedFlag, t);
            }
    }

    @Override
    public View getDisSelectTabView(int position, View convertView) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.view_widget_topicnum_view_unselected_topicnumview, null);
        }

        bindTabNumber(position, view);
        bindTabFlag(position, view);

        return view;
    }

    /**
     * Does nothing if no view has been cached for the position yet. With reviewType 3 isFlag is
     * ignored and the flag is restyled from the topic itself. Otherwise isFlag alone decides
     * whether the flag is visible.
     */
    public void updateTabFlag(int position, boolean isFlag){
        View view = tabViewCache.get(position);
        if(view != null){
            TextView tvReviewedFlag = (TextView) TabViewUtils.findView(view, R.id.tv_reviewed_flag);
            Topic t = topics.get(position);
            if(reviewType==3)
            {
                applyFlagStyle(tvReviewedFlag, t);
            }
            else
                {
                    // 采纳状态
                    tvReviewedFlag.setVisibility(isFlag ? View.VISIBLE : View.GONE);
                }
            flagVisibility.put(position, isFlag);
        }
    }

    /**
     * The flag is visible only for an accepted topic whose resource type name is non-empty. An
     * accepted topic with no type name returns early, before the selected state is set.
     */
    private void applyFlagStyle(TextView tvReviewedFlag, Topic t)
    {
        if(t.isAccept())
        {
            StudyResTypeDesc studyResTypeDesc = t.getStudyResTypeDesc();
            if(studyResTypeDesc ==null || TextUtils.isEmpty(studyResTypeDesc.getStudyResourceType()))
            {
                tvReviewedFlag.setVisibility(View.GONE);
                return;
            }
            else
                {
                    tvReviewedFlag.setVisibility(View.VISIBLE);
                    String type = studyResTypeDesc.getStudyResourceType().substring(0,1);
                    tvReviewedFlag.setText(type);
                }
        }
        else
            {
                tvReviewedFlag.setVisibility(View.GONE);
            }

        tvReviewedFlag.setSelected(t.getFrom() == 4);
    }

    private void applyFlagVisibility(TextView tvReviewedFlag, Topic t)
    {
        tvReviewedFlag.setVisibility(t.isAccept() ? View.VISIBLE : View.GONE);
        // The background icon depends on the from value even while the flag is hidden.
        tvReviewedFlag.setBackgroundResource(t.getFrom() == 4 ? R.drawable.icon_topicnum_reviewed_search : R.drawable.icon_topicnum_reviewed);
    }

    /**
     * The view is cached before the number is set. Position 998 shows "999", and position 999
     * shows "999+" because 1000 is greater than 999.
     */
    private void bindTabNumber(int position, View view){
        tabViewCache.put(position, view);
        Topic t = topics.get(position);
        if (t != null) {
            ((TextView) TabViewUtils.findView(view, R.id.tv_review_topic_num)).setText((position + 1) > 999 ? "999+" : String.valueOf(position + 1));
        }
    }
}
