/*
 * The concrete topic card: it adds the header slot panel to the inflated root at full width, then
 * sets the background, search_topic_bg for mode 4 and background_white_tab for any other mode,
 * once the base constructor has finished.
 */
package com.iflytek.ztf.ui.widget.topic.view;

import android.content.Context;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Topic;

public class ClassicTopicView extends BaseTopicView {
    public ClassicTopicView(Context context, int mode, Topic topic) {
        super(context, mode, topic);
        if (mode == 4) {
            this.setBackgroundResource(R.drawable.search_topic_bg);
        } else {
            this.setBackgroundResource(R.drawable.background_white_tab);
        }
    }

    @Override
    protected void addContent() {
        if (headerPanel != null) {
            rootView.addView(headerPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .WRAP_CONTENT));
        }
    }

    @Override
    protected void finishLayout() {
    }
}
