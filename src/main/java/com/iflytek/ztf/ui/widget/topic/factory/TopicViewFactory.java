/*
 * Builds the view for a topic and display mode; every call returns a new ClassicTopicView whatever
 * the mode, typed as BaseTopicView.
 */
package com.iflytek.ztf.ui.widget.topic.factory;

import android.content.Context;

import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.widget.topic.view.BaseTopicView;
import com.iflytek.ztf.ui.widget.topic.view.ClassicTopicView;

public class TopicViewFactory {
    public static BaseTopicView createView(Context context, int mode, Topic topic) {
        return new ClassicTopicView(context, mode, topic);
    }
}
