/*
 * Stem slot that inflates a layout holding one HTML text view and fills it with the topic's
 * question content, optionally prefixed with the topic's start number. update rebinds the same
 * view to a new topic and mode without inflating again.
 */
package com.iflytek.ztf.ui.widget.topic.view.stem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.widget.topic.view.baseview.FontModeHtmlTextView;
import com.iflytek.ztf.ui.widget.topic.view.control.SlotView;

/**
 * 题目题干
 */
public class StemView extends SlotView {
    private int mode;
    private com.iflytek.ztf.model.Topic topic;
    private FontModeHtmlTextView stemDesc;

    public StemView(Context ctx, int viewType, com.iflytek.ztf.model.Topic topic, int mode) {
        super(ctx, viewType);
        this.topic = topic;
        this.mode = mode;
        setOrientation(LinearLayout.VERTICAL);
        initView(ctx);
        bindStem();
    }

    public void update(Context ctx, Topic topic, int mode) {
        this.topic = topic;
        this.mode = mode;
        bindStem();
    }

    private void initView(Context ctx) {
        // The layout is inflated with the application context and no parent, so the root's layout_
        // attributes are not applied; addView then gives it default parameters.
        Context context = ctx.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_widget_topic_view_stem_stemview, null);
        this.stemDesc = view.findViewById(R.id.txt_stem_desc);
        addView(view);
    }

    private void bindStem() {
        if (topic != null && topic.getcQuestion() != null) {
            String stem = "";
            // 模式为1时在题干前展示题号
            if (mode == 1) {
                // Example: a start number of 3 yields a grey "3." font tag, followed by the
                // content.
                stem += String.format("<font color=\"#555555\">%s.</font>", topic.getStartNum());
            }
            stem += topic.getcQuestion().getContent();
            stemDesc.setHtml(stem);
        }
    }
}
