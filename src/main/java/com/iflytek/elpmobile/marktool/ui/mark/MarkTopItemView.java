/*
 * Row view for the topic list that puts the topic's display number into the "第%s题" pattern, taking
 * the number from MarkInfoHelper.getShowNumber with a null first argument; setTopicInfo with null
 * stores it but leaves the previous text in place.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.mark.bean.TeacherTopicItemInfo;
import com.iflytek.elpmobile.marktool.ui.mark.util.MarkInfoHelper;
import com.iflytek.elpmobile.marktool.ui.widget.BaseViewEx;

public class MarkTopItemView extends BaseViewEx {
    public MarkTopItemView(Context context) {
        this(context, null);
    }

    public MarkTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private TextView numText = null;
    private TeacherTopicItemInfo topicInfo = null;
    private final static String pageFormat = "第%s题";

    public void setTopicInfo(TeacherTopicItemInfo topicInfo) {
        this.topicInfo = topicInfo;
        if (this.topicInfo != null) {
            numText.setText(String.format(pageFormat, MarkInfoHelper.getShowNumber(null, this.topicInfo)));
        }
    }

    @Override
    protected void initViews() {
        numText = (TextView) findViewById(R.id.top_view_item_num_tv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mark_top_popup_window_item;
    }
}
