/*
 * Fills ViewPager pages with option statistics for anchor-type objective questions, one page per
 * sub-question. Each page is a white ListLinearLayout backed by a TopicOptionsStateAdapter. That
 * adapter gets the page's option list, the correct answer taken from the SingleAnchorTopicInfo set
 * beforehand, and a student total summed over the options. Until setSingleAnchorInfo is called,
 * bindView binds nothing.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.homework.model.SingleAnchorTopicInfo;
import com.iflytek.homework.ui.widget.check.ListLinearLayout;
import com.iflytek.app.framework.widget.adapter.BasePagerAdapter;

import java.util.List;

/**
 * Class Introduction:
 * 客观题选项统计PageAdapter  定位型 锚点
 */
public class SingleAnchorPagerAdapter extends BasePagerAdapter<List<SingleAnchorTopicInfo.TopicOptionsInfoBean>> {
    private SingleAnchorTopicInfo singleAnchorInfo = null;

    public SingleAnchorPagerAdapter(Context context) {
        super(context);
    }

    public void setSingleAnchorInfo(SingleAnchorTopicInfo singleAnchorInfo) {
        this.singleAnchorInfo = singleAnchorInfo;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.format("小题%d", position + 1);
    }

    @Override
    public View createView(int position) {
        ListLinearLayout listLayout = new ListLinearLayout(context);
        listLayout.setBackgroundColor(Color.WHITE);
        return listLayout;
    }

    @Override
    public void bindView(View view, List<SingleAnchorTopicInfo.TopicOptionsInfoBean> data, int position) {
        // Returns without binding when the option answer list is missing or is shorter than
        // position + 1.
        if (singleAnchorInfo != null) {
            if (singleAnchorInfo.getOptionAnswer() == null) {
                return;
            }
            if (singleAnchorInfo.getOptionAnswer().size() <= position) {
                return;
            }
            String answer = singleAnchorInfo.getOptionAnswer().get(position).getAnswer();

            // The total counts choice-student entries across all options. For example, options
            // with 3, 0 and 5 choosers give 8. Null or empty lists add nothing, and empty data
            // gives 0.
            int allStduent = 0;
            if (!CollectionUtils.isEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    if (!CollectionUtils.isEmpty(data.get(i).getChoiceStudents())) {
                        allStduent = allStduent + data.get(i).getChoiceStudents().size();
                    }
                }
            }

            TopicOptionsStateAdapter adapter = new TopicOptionsStateAdapter(context);
            adapter.updateData(answer, allStduent, data);
            ((ListLinearLayout) view).setAdapter(adapter);
        }
    }
}
