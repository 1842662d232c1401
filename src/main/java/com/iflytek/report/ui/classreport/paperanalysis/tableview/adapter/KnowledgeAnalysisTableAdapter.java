/*
 * Binds one knowledge-point row of the paper analysis table. The row holds the last segment of the
 * knowledge path, the question titles as flow-layout tags, the weight, the overall score-rate cell
 * and one cell per class. The overall cell and the class cells show either a score or a
 * percentage, chosen by the viewType held in the base adapter, and any percentage below 60 is
 * drawn in the alert color. Row inflation, view reuse and horizontal scroll syncing come from
 * ScrollSyncTableAdapter, whose getView calls bindViewHolder.
 */
package com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.zxcorelib.utils.CollectionUtils;
import com.iflytek.report.R;
import com.iflytek.report.ui.classreport.paperanalysis.model.KnowledgeAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.model.ViewType;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.PaperAnalysisScrollView;
import com.iflytek.report.ui.widget.flowlayout.FlowLayout;
import com.iflytek.report.ui.widget.flowlayout.TagAdapter;
import com.iflytek.report.ui.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeAnalysisTableAdapter
        extends ScrollSyncTableAdapter<KnowledgeAnalysisInfo.KnowledgeArchiveListBean> {

    public KnowledgeAnalysisTableAdapter(Context context, PaperAnalysisScrollView scrollView) {
        // Rows inflate knowledge_table_row_item, and scrollView is registered with the base
        // adapter so it joins the synced scroll group.
        super(context, R.layout.knowledge_table_row_item, scrollView);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final KnowledgeAnalysisInfo.KnowledgeArchiveListBean item) {

        holder.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));

        // 知识点路径以 ">>" 分隔，只显示最后一级
        String knowledgeName = item.getKnowledgeName();
        String[] formatedTitle;
        String formatedArrayToStr = "";
        // A null or empty name leaves the cell as an empty string. For "A>>B>>C" the split gives
        // three parts and only "C" is shown.
        if (knowledgeName != null && knowledgeName.length() > 0) {
            formatedTitle = knowledgeName.split(">>");
            formatedArrayToStr = formatedTitle[formatedTitle.length - 1];
        }

        holder.setText(R.id.tv_zhishidian_value, formatedArrayToStr);

        List<String> tijiList = item.getDispTitle();

        List<String> dispList = new ArrayList<>();
        // Every title except the last gets a full-width comma appended, so ["1","2","3"] becomes
        // the tags "1，", "2，" and "3", which still read as a list when the tags wrap.
        int length = tijiList.size();
        for (int i = 0; i < length; i++) {
            if (i < length - 1) {
                dispList.add(tijiList.get(i) + "，");
            } else {
                dispList.add(tijiList.get(i));
            }
        }
        TagFlowLayout flowLayout = ((TagFlowLayout) holder.findView(R.id.tv_tihao_value));
        // A new TagAdapter is set on each bind, which replaces any tags a reused row still held.
        // Each tag is inflated from report_paper_analysis_disp_title.
        flowLayout.setAdapter(new TagAdapter<String>(dispList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.report_paper_analysis_disp_title, parent, false);
                tv.setText(s);
                return tv;
            }
        });

        holder.setText(R.id.tv_quanzhong_value, ArrayUtils.formatNumber(item.getContentWeight()));
        //知识点的得分率
        TextView fullClassRate = (TextView) holder.findView(R.id.tv_nianji_value);
        // getRate is multiplied by 100 before formatting, so a rate of 0.595 gives text such as
        // "59.5".
        String rate = ArrayUtils.formatNumber(item.getRate() * 100.0);

        try {

            // The formatted percent is multiplied by 100 and truncated for an integer comparison.
            // "59.5" gives 5950, which is under 6000, so the alert color is used, while "60" gives
            // 6000 and keeps the normal color. Text that fails to parse also falls back to the
            // normal color.
            int temp = (int)(Float.valueOf(rate) * 100);

            if (temp < 6000) {
                fullClassRate.setTextColor(Color.parseColor("#FFFF5D5E"));
            } else {
                fullClassRate.setTextColor(Color.parseColor("#FF212426"));
            }
        } catch (Exception e) {
            fullClassRate.setTextColor(Color.parseColor("#FF212426"));
        }

        // The color always follows the rate, so in AVERAGE_SCORE mode a low rate still colors the
        // displayed score.
        if (viewType == ViewType.AVERAGE_SCORE) {
            fullClassRate.setText(ArrayUtils.formatNumber(item.getScore()));
        } else {
            fullClassRate.setText(rate + "%");
        }


        List<KnowledgeAnalysisInfo.KnowledgeArchiveListBean.ClassKnowledgeListBean> classTopicList = item
                .getClassKnoledgeList();

        // Old class cells are removed before new ones are added, so a reused row never keeps the
        // previous item's cells. Each class gets its own inflated
        // paper_analysis_table_class_data_content view.
        if (!CollectionUtils.isEmpty(classTopicList)) {
            /**班级得分率和班级均分*/
            LinearLayout classDataListLayout = (LinearLayout) holder.getConvertView().findViewById(R.id
                    .class_data_list);
            classDataListLayout.removeAllViews();
            for (KnowledgeAnalysisInfo.KnowledgeArchiveListBean.ClassKnowledgeListBean bean : classTopicList) {
                View classDataView = View.inflate(context, R.layout.paper_analysis_table_class_data_content,
                        null);
                TextView classData = (TextView) classDataView.findViewById(R.id.tv_class_data);
                //  班级 得分率
                String scoreRate = ArrayUtils.formatNumber(bean.getScoreRate() * 100.0);

                // Each class uses the same threshold as the overall cell: the rate is multiplied
                // by 100 and formatted, and anything that formats below 60 takes the alert color.
                try {

                    int temp = (int)(Float.valueOf(scoreRate) * 100);

                    if (temp < 6000) {
                        classData.setTextColor(Color.parseColor("#FFFF5D5E"));
                    } else {
                        classData.setTextColor(Color.parseColor("#FF212426"));
                    }
                } catch (Exception e) {
                    classData.setTextColor(Color.parseColor("#FF212426"));
                }

                if (viewType== ViewType.AVERAGE_SCORE) {
                    //  班级 分
                    classData.setText(ArrayUtils.formatNumber(bean.getScore()));
                }else {
                    classData.setText(scoreRate + "%");
                }

                // Cells are appended in list order, each as wide as its content and as tall as the
                // container.
                classDataListLayout.addView(classDataView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            ((LinearLayout) holder.getConvertView().findViewById(R.id.class_data_list)).removeAllViews();
        }

    }


}
