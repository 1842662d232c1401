/*
 * Builds the built-in slot view for a slot type. The topic goes to the stem, answer and analysis
 * views, and the render mode goes only to StemView. Unknown types, including TYPE_EXTRA, get an
 * empty SlotView.
 */
package com.iflytek.ztf.ui.widget.topic.view.control;

import android.content.Context;

import com.iflytek.ztf.model.Topic;
import com.iflytek.ztf.ui.widget.topic.view.analysis.AnalysisView;
import com.iflytek.ztf.ui.widget.topic.view.answer.AnswerView;
import com.iflytek.ztf.ui.widget.topic.view.stem.StemView;

/**
 * 提供统一的UI槽位实例化方式
 */
public class SlotViewFactory {

    public static SlotView create(Context context, int viewType, com.iflytek.ztf.model.Topic topic, int mode) {
        SlotView view = null;
        switch (viewType) {
            case SlotType.TYPE_STEM:
                view = new StemView(context, viewType, topic, mode);
                break;
            case SlotType.TYPE_ANALYSIS:
                view = new AnswerView(context, viewType, topic);
                break;
            case SlotType.TYPE_OPTION:
                view = new AnalysisView(context, viewType, topic);
                break;
            default:
                view = new SlotView(context, viewType);
                break;
        }
        // Every branch assigns a view, so the result is never null. The tag holds the slot type as
        // an Integer.
        if (view != null) {
            view.setTag(viewType);
        }
        return view;
    }
}
