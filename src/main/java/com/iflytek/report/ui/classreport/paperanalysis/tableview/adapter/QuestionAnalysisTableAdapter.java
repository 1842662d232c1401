/*
 * Binds one question row. The row shows the title tagged 主 or 客 depending on whether the question
 * is subjective, a category name cut to four characters, the standard score, difficulty and
 * discrimination, the question's own rate or average, and one cell per class. Unlike the other row
 * adapters, the question rate is formatted without multiplying by 100. The class values arrive as
 * strings, are shown directly, and are parsed only to choose the text color. Reuse and scroll
 * syncing come from ScrollSyncTableAdapter.
 */
package com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.report.R;
import com.iflytek.report.ui.classreport.paperanalysis.model.QuestionAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.model.ViewType;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.PaperAnalysisScrollView;

import java.util.List;

public class QuestionAnalysisTableAdapter
        extends ScrollSyncTableAdapter<QuestionAnalysisInfo.TopicAnalysisInfoBean> {

    public QuestionAnalysisTableAdapter(Context context, PaperAnalysisScrollView scrollView) {
        super(context, R.layout.question_table_row_item, scrollView);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final QuestionAnalysisInfo.TopicAnalysisInfoBean item) {
        holder.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));

        // A title "3" on a subjective question becomes "3|主", and on an objective one "3|客".
        String tihao = item.getDispTitle() + "|" + (item.isIsSubjective() ? "主" : "客");

        holder.setText(R.id.tv_tihao_value, tihao);

        String question = item.getTopicCategoryName();

        //题型超过4个字符时只显示前4个字符
        if (question != null && question.length() > 4) {
            // A five-character name keeps its first four characters followed by "...". A name of
            // four characters or fewer, or null, is passed through unchanged.
            question = question.substring(0, 4) + "...";
        }
        holder.setText(R.id.tv_tixing_value, question);

        holder.setText(R.id.tv_fenzhi_value, ArrayUtils.formatNumber(item.getTopicStandScore()));
        holder.setText(R.id.tv_nandu_value, ArrayUtils.formatNumber(item.getDiffculty()));
        holder.setText(R.id.tv_qufendu_value, ArrayUtils.formatNumber(item.getDiscrimination()));

        //题目得分率
        TextView topicScoreRate = (TextView) holder.findView(R.id.tv_nianji_value);
        // getTopicScoreRatio is formatted as it is, without multiplying by 100, and later shown
        // with "%" appended.
        String rate = ArrayUtils.formatNumber(item.getTopicScoreRatio());

        try {

            // "72.5" gives 7250, which is 6000 or more, so the normal color is used, while "58"
            // gives 5800 and the alert color. A non-numeric string lands in the catch and keeps
            // the normal color.
            int temp = (int)(Float.valueOf(rate) * 100);

            if (temp < 6000) {
                topicScoreRate.setTextColor(Color.parseColor("#FFFF5D5E"));
            } else {
                topicScoreRate.setTextColor(Color.parseColor("#FF212426"));
            }
        } catch (Exception e) {
            topicScoreRate.setTextColor(Color.parseColor("#FF212426"));
        }

        if (viewType == ViewType.AVERAGE_SCORE) {
            topicScoreRate.setText(ArrayUtils.formatNumber(item.getTopicAvgScore()));
        } else {
            topicScoreRate.setText(rate + "%");
        }

        List<QuestionAnalysisInfo.TopicAnalysisInfoBean.ClassTopicListBean> classTopicList = item
                .getClassTopicList();

        // The container is emptied before it is refilled so a reused row shows no stale class
        // cells. The else branch empties it for items that have no class list.
        if (!CollectionUtils.isEmpty(classTopicList)) {
            /**班级得分率和班级均分*/
            LinearLayout classDataListLayout = (LinearLayout) holder.getConvertView().findViewById(R.id
                    .class_data_list);
            classDataListLayout.removeAllViews();
            for (QuestionAnalysisInfo.TopicAnalysisInfoBean.ClassTopicListBean bean : classTopicList) {
                View classDataView = View.inflate(context, R.layout.paper_analysis_table_class_data_content,
                        null);
                TextView classData = (TextView) classDataView.findViewById(R.id.tv_class_data);


                /*ViewType.AVERAGE_SCORE 时显示均分，否则显示得分率*/

                if (viewType == ViewType.AVERAGE_SCORE) {
                    // The bean supplies class values as strings, and they are displayed without
                    // formatting; only the rate gets "%" appended.
                    classData.setText(bean.getClassavgScore());
                } else {
                    classData.setText(bean.getClassscoreRate() + "%");
                }

                try {

                    // The color follows the class rate string in both modes. A null or non-numeric
                    // rate throws inside Float.valueOf and is caught, which gives the normal
                    // color.
                    int temp = (int)(Float.valueOf(bean.getClassscoreRate()) * 100);

                    if (temp < 6000) {
                        classData.setTextColor(Color.parseColor("#FFFF5D5E"));
                    } else {
                        classData.setTextColor(Color.parseColor("#FF212426"));
                    }
                } catch (Exception e) {
                    classData.setTextColor(Color.parseColor("#FF212426"));
                }

                classDataListLayout.addView(classDataView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            ((LinearLayout) holder.getConvertView().findViewById(R.id.class_data_list)).removeAllViews();
        }
    }

}
