/*
 * Rebuilds its rows on every bindData call. It reads only the first inner list of the question's
 * option statistics and adds one TextView row per entry. Each row's text is made from an optional
 * option label and an optional count followed by names.
 */
package com.iflytek.homework.ui.widget.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.homework.R;
import com.iflytek.homework.model.HomeworkCheckInfo;
import com.iflytek.homework.model.Option;
import com.iflytek.homework.model.OptionAnswerStat;

import java.util.List;

/**
 * Answer statistics of a choice question: one row per option (per answer for a multiple-choice
 * question) with the number of students who chose it and their names, e.g. "选项A:2人 a,b".
 */
public class SingleChoiceView extends LinearLayout {

    public SingleChoiceView(Context context) {
        this(context, null);
    }

    public SingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindData(HomeworkCheckInfo checkInfo, boolean multiChoice) {
        // Old rows are removed first, so rebinding does not stack rows from earlier data.
        removeAllViews();
        if (checkInfo == null || checkInfo.getTopicStatOfClassDTO() == null
                || checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat() == null
                || checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat().isEmpty()) {
            return;
        }
        // Only the first inner list is used; any later lists are ignored.
        List<OptionAnswerStat> stats = checkInfo.getTopicStatOfClassDTO().getOptionAnswerStat().get(0);
        if (stats == null) {
            return;
        }
        for (OptionAnswerStat stat : stats) {
            StringBuilder builder = new StringBuilder();
            Option option = stat.getOption();
            // A label appears only when the option has a non-empty id, for example "答案B:" when
            // multiChoice is true.
            if (option != null && !TextUtils.isEmpty(option.getId())) {
                builder.append(multiChoice ? "答案" : "选项").append(option.getId()).append(":");
            }
            List<String> names = stat.getUsers();
            // A null user list adds nothing after the label. An empty list gives "0人 " followed by
            // no names, as in "答案B:0人 ".
            if (names != null) {
                builder.append(names.size()).append("人 ");
                builder.append(TextUtils.join(",", names));
            }
            TextView row = new TextView(getContext());
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
            row.setTextColor(getResources().getColor(R.color.color_57595b));
            row.setText(builder.toString());
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
