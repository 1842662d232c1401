/*
 * Base topic card: inflates a shared layout, fills a tag grid from the topic, renders header slots
 * into headerPanel, then lets a subclass place content. The constructor runs a fixed order:
 * initViews (inflation, tags, slot rendering), the topic number, the description, then the
 * abstract addContent and finishLayout hooks. Both hooks run inside this constructor, before any
 * subclass constructor body, so overrides may rely only on fields set here. Mode 1 hides the topic
 * number and mode 3 is the only mode that shows the description.
 */
package com.iflytek.ztf.ui.widget.topic.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.widget.alltopic.ZtfGridView;
import com.iflytek.ztf.ui.widget.topic.view.control.SlotContainer;
import com.iflytek.ztf.ui.widget.topic.view.control.SlotController;
import com.iflytek.ztf.ui.widget.topic.view.control.SlotProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTopicView extends LinearLayout {
    protected Topic topic;
    protected int mode;
    protected ZtfGridView tagGridView;
    protected SlotProvider actionHandler;
    protected TextView topicIdView;
    protected TextView descriptionView;
    protected LinearLayout rootView;
    protected SlotContainer headerPanel;


    public BaseTopicView(Context context, int mode, Topic topic) {
        super(context);
        this.topic = topic;
        this.mode = mode;
        this.initViews(mode);
        this.updateTopicNum();
        this.updateDescription();
        addContent();
        finishLayout();
    }

    private void initViews(int mode) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_widget_topic_view_basecontentview,
                this);
        topicIdView = (TextView) findViewById(R.id.txt_topic_id);
        tagGridView = (ZtfGridView) findViewById(R.id.topic_tag_gridview);
        // Tags are gathered in year, area, type order and empty values are skipped, so a tag with
        // only year and type set gives two cells; a null tag object gives an empty grid.
        List<String> tagList = new ArrayList<>();
        if (null != topic.getTopicTag()) {
            if (!TextUtils.isEmpty(topic.getTopicTag().getYear())) {
                tagList.add(topic.getTopicTag().getYear());
            }
            if (!TextUtils.isEmpty(topic.getTopicTag().getArea())) {
                tagList.add(topic.getTopicTag().getArea());
            }
            if (!TextUtils.isEmpty(topic.getTopicTag().getTopicType())) {
                tagList.add(topic.getTopicTag().getTopicType());
            }
        }
        tagGridView.setAdapter(new TopicTagAdapter(getContext(), tagList));
        descriptionView = (TextView) findViewById(R.id.classic_topic_desc);
        rootView = (LinearLayout) findViewById(R.id.root_view);
        // headerPanel is created and filled by the controller here, but it only joins the view
        // tree when a subclass adds it in addContent.
        headerPanel = new SlotContainer(getContext());
        initControl(mode);
    }

    private void initControl(int mode) {
        SlotController controller = new SlotController(headerPanel, actionHandler);
        controller.setTopic(topic);
        controller.renderSlots(mode);
    }

    protected abstract void addContent();

    protected abstract void finishLayout();

    private void updateTopicNum() {
        // The number is hidden when empty or in mode 1; otherwise it is formatted through the
        // topic_number string resource.
        if (TextUtils.isEmpty(topic.getTopicNum()) || mode == 1) {
            topicIdView.setVisibility(GONE);
        } else {
            topicIdView.setText(getContext().getString(R.string.topic_number, topic.getTopicNum()));
            topicIdView.setVisibility(VISIBLE);
        }
    }

    private void updateDescription() {
        if (mode == 3 && !TextUtils.isEmpty(topic.getDescription())) {
            descriptionView.setText("【典型题描述】" + topic.getDescription());
            descriptionView.setVisibility(VISIBLE);
        } else {
            descriptionView.setVisibility(GONE);
        }
    }
}
