/*
 * Slot view that shows a topic's correct answer as HTML, using the placeholder 暂无答案 when no answer
 * is available. The constructor sets vertical orientation, inflates the layout with a bold header,
 * then displays the answer once; this view and the answer text are both forced visible whatever
 * state they had before.
 */
package com.iflytek.ztf.ui.widget.topic.view.answer;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.widget.topic.view.baseview.FontModeHtmlTextView;
import com.iflytek.ztf.ui.widget.topic.view.control.SlotView;

public class AnswerView extends SlotView {
    protected LinearLayout answerLayout;
    protected FontModeHtmlTextView answerText;
    private Topic topic;

    public AnswerView(Context context, int mode, Topic topic) {
        super(context, mode);
        this.topic = topic;
        // Set before the inflated layout is added, so its root is placed in a vertical
        // arrangement.
        setOrientation(VERTICAL);
        inflateView(context);
        this.display();
    }

    private void inflateView(Context context) {
        View rootView = LayoutInflater.from(
                context.getApplicationContext()).inflate(
                R.layout.view_widget_topic_view_answer_questionanswerview, null);
        answerText = (FontModeHtmlTextView) rootView.findViewById(R.id.txt_right_answer);
        answerLayout = (LinearLayout) rootView.findViewById(R.id.layout_answer);
        TextView headTitle = (TextView) rootView.findViewById(R.id.answer_head_view);
        TextPaint textPaint = headTitle.getPaint();
        textPaint.setFakeBoldText(true);
        this.addView(rootView);
    }

    private void display() {
        // Made visible unconditionally, so even a missing answer shows the placeholder instead of
        // hiding the slot.
        setVisibility(VISIBLE);
        fillAnswer();
    }

    private void fillAnswer() {
        String answer;
        // A null topic, a null question or an empty answer string each lead to the placeholder.
        if (topic != null && topic.getcQuestion() != null && !TextUtils.isEmpty(topic
                .getcQuestion().getAnswer())) {
            answer = topic.getcQuestion().getAnswer();
        } else {
            answer = "暂无答案";
        }
        answerText.setHtml(answer);
        answerText.setVisibility(VISIBLE);
    }
}
