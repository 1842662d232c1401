/*
 * Fills ViewPager pages with option statistics for objective questions, one page per sub-question.
 * Each page is a white ListLinearLayout, and bindView fills it with an OptionAnswerStatAdapter
 * over that page's OptionAnswerStat list. The HomeworkCheckInfo given to setHomeworkCheckInfo
 * supplies the correct answer for the page and, through HomeworkCheckInfo.getUsersAnswerNum, the
 * student counts passed to the adapter.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.iflytek.homework.R;
import com.iflytek.homework.model.HomeworkCheckInfo;
import com.iflytek.homework.model.OptionAnswerStat;
import com.iflytek.homework.ui.widget.check.ListLinearLayout;
import com.iflytek.app.framework.widget.adapter.BasePagerAdapter;

import java.util.List;

/**
 * Class Introduction:
 * 客观题选项统计PageAdapter
 */
public class ObjectiveOptionPagerAdapter extends BasePagerAdapter<List<OptionAnswerStat>> {
    private HomeworkCheckInfo homeworkCheckInfo = null;

    public ObjectiveOptionPagerAdapter(Context context) {
        super(context);
    }

    public void setHomeworkCheckInfo(HomeworkCheckInfo homeworkCheckInfo) {
        this.homeworkCheckInfo = homeworkCheckInfo;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are one-based, so position 0 gives 小题1.
        return String.format("小题%d", position + 1);
    }

    @Override
    public View createView(int position) {
        ListLinearLayout listLayout = new ListLinearLayout(context);
        listLayout.setBackgroundColor(Color.WHITE);
        return listLayout;
    }

    @Override
    public void bindView(View view, List<OptionAnswerStat> data, int position) {
        // Leaves the page unbound when no check info has been set, when the topic detail or its
        // option answer list is missing, or when that list has no entry for this page index.
        if (homeworkCheckInfo != null) {
            if (homeworkCheckInfo.getDetailDTO().getTopicDetail() == null) {
                return;
            }
            if(homeworkCheckInfo.getDetailDTO().getTopicDetail().getOptionAnswer()==null){
                return;
            }
            if (homeworkCheckInfo.getDetailDTO().getTopicDetail().getOptionAnswer().size() <= position) {
                return;
            }
            String answer = homeworkCheckInfo.getDetailDTO().getTopicDetail()
                    .getOptionAnswer().get(position).getAnswer();
            int[] userAnswers = HomeworkCheckInfo.getUsersAnswerNum(homeworkCheckInfo, answer, position);
            OptionAnswerStatAdapter adapter = new OptionAnswerStatAdapter();
            adapter.setContext(context, R.layout.homework_check_objective_option_item_view);
            // Only the first two entries of the count array are used, and their sum goes to the
            // adapter with the correct answer.
            adapter.setSelectedOption(answer, (userAnswers[0] + userAnswers[1]));
            adapter.setList(data);
            ((ListLinearLayout) view).setAdapter(adapter);
        }
    }
}
