/*
 * Slot view showing a topic's answer analysis as HTML, or the fixed text 略 when the topic has no
 * question or the analysis is empty. It inflates its layout, bolds the header through the paint's
 * fake-bold flag, and renders once from the constructor; the topic is held privately with no
 * setter.
 */
package com.iflytek.ztf.ui.widget.topic.view.analysis;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.widget.topic.view.baseview.FontModeHtmlTextView;
import com.iflytek.ztf.ui.widget.topic.view.control.SlotView;

public class AnalysisView extends SlotView {
    protected FontModeHtmlTextView analysisText;
    private Topic topic;

    public AnalysisView(Context context, int mode, Topic topic) {
        super(context, mode);
        this.topic = topic;
        inflateView(context);
        display();
    }

    /**
     * Inflated with the application context and no parent, then added to this view, so the layout
     * root's own layout parameters are not applied.
     */
    private void inflateView(Context context) {
        View rootView = LayoutInflater.from(
                context.getApplicationContext()).inflate(
                R.layout.view_widget_topic_view_analysis_topicanalysisview, null);
        analysisText = (FontModeHtmlTextView) rootView.findViewById(R.id.txt_answer_parse);
        TextView headTip = (TextView) rootView.findViewById(R.id.analysis_head_view);
        TextPaint textPaint = headTip.getPaint();
        textPaint.setFakeBoldText(true);
        this.addView(rootView);
    }

    private void display() {
        // With a null topic nothing is set and the text keeps what the layout defines;
        // fillAnalysis repeats the null check itself.
        if (this.topic != null) {
            fillAnalysis();
        }
    }

    private void fillAnalysis() {
        if (topic == null || topic.getcQuestion() == null || TextUtils.isEmpty(topic.getcQuestion
                ().getAnalysis())) {
            analysisText.setHtml("略");
        } else {
            analysisText.setHtml(topic.getcQuestion().getAnalysis());
        }
    }
}
