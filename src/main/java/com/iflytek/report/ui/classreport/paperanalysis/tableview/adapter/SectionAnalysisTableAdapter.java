/*
 * Binds one section row. The row shows the theme name, question titles as flow-layout tags, the
 * standard score, its share as a percentage, the overall rate or score, and one cell per class.
 * The choice between score and rate follows the base adapter's viewType, and rates below 60
 * percent use the alert color. Unlike the knowledge and question adapters, an empty class list
 * hides the class container rather than only clearing it. Reuse and scroll syncing come from
 * ScrollSyncTableAdapter.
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
import com.iflytek.report.ui.classreport.paperanalysis.model.SectionAnalysisInfo;
import com.iflytek.report.ui.classreport.paperanalysis.model.ViewType;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.PaperAnalysisScrollView;
import com.iflytek.report.ui.widget.flowlayout.FlowLayout;
import com.iflytek.report.ui.widget.flowlayout.TagAdapter;
import com.iflytek.report.ui.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块分析
 */
public class SectionAnalysisTableAdapter
        extends ScrollSyncTableAdapter<SectionAnalysisInfo.PaperThemeArchiveBean> {

    public SectionAnalysisTableAdapter(Context context, PaperAnalysisScrollView mScrollView) {
        // mScrollView joins the base adapter's synced scroll group, and rows inflate
        // section_table_row_item.
        super(context, R.layout.section_table_row_item, mScrollView);
    }



    @Override
    public void bindViewHolder(ViewHolder holder, final SectionAnalysisInfo.PaperThemeArchiveBean item) {

        holder.setText(R.id.tv_tixing_value, item
                .getThemeName());

        List<String> tijiList = item.getDispTitle();
        List<String> dispList = new ArrayList<>();
        // Every title except the last gets "，" appended, so ["5","6"] becomes the tags "5，" and
        // "6".
        int length = tijiList.size();
        for (int i = 0; i < length; i++) {
            if (i < length - 1) {
                dispList.add(tijiList.get(i) + "，");
            } else {
                dispList.add(tijiList.get(i));
            }
        }
        TagFlowLayout flowLayout = ((TagFlowLayout) holder.findView(R.id.tv_tihao_value));
        // A new TagAdapter on each bind replaces any tags left over from a reused row.
        flowLayout.setAdapter(new TagAdapter<String>(dispList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.report_paper_analysis_disp_title, parent, false);
                tv.setText(s);
                return tv;
            }
        });


        holder.setText(R.id.tv_fenzhi_value, ArrayUtils.formatNumber(item.getStandardScore()));
        // standardScoreRate is multiplied by 100 before formatting, so 0.25 shows as 25 followed
        // by "%", in whatever digits formatNumber produces.
        holder.setText(R.id.tv_zhanbi_value, ArrayUtils.formatNumber(item.getStandardScoreRate() * 100.0) + "%");

        //得分率

        TextView tv_nianji_value = (TextView) holder.findView(R.id.tv_nianji_value);

        // The overall rate is scaled the same way. For example, 0.6 gives "60", which becomes 6000
        // in the check below and keeps the normal color.
        String rate = ArrayUtils.formatNumber(item.getScoreRate() * 100.0);

        try {

            // Because the comparison uses a truncated int against 6000, anything that formats
            // below "60" is drawn in the alert color. A parse failure keeps the normal color.
            int temp = (int)(Float.valueOf(rate) * 100);

            if (temp < 6000) {
                tv_nianji_value.setTextColor(Color.parseColor("#FFFF5D5E"));
            } else {
                tv_nianji_value.setTextColor(Color.parseColor("#FF212426"));
            }
        } catch (Exception e) {
            tv_nianji_value.setTextColor(Color.parseColor("#FF212426"));
        }

        // In AVERAGE_SCORE mode the score is shown, but its color still comes from the rate.
        if (viewType == ViewType.AVERAGE_SCORE) {
            tv_nianji_value.setText(ArrayUtils.formatNumber(item.getScore()));
        } else {
            tv_nianji_value.setText(rate + "%");
        }


        List<SectionAnalysisInfo.PaperThemeArchiveBean.ClassesThemeListBean> classTopicList = item
                .getClassesThemeList();

        if (!CollectionUtils.isEmpty(classTopicList)) {
            /**班级得分率和班级均分*/
            LinearLayout classDataListLayout = (LinearLayout) holder.findView(R.id
                    .class_data_list);
            // The layout is shown when class data exists. An empty list hides it.
            holder.setVisibility(R.id.class_data_list, View.VISIBLE);
            // The container is cleared before refilling so a reused row does not pile up cells
            // from the items it showed before.
            classDataListLayout.removeAllViews();

            for (SectionAnalysisInfo.PaperThemeArchiveBean.ClassesThemeListBean bean : classTopicList) {

                View classDataView = View.inflate(context, R.layout.paper_analysis_table_class_data_content,
                        null);

                TextView classData = (TextView) classDataView.findViewById(R.id.tv_class_data);


                //得分率
                String scoreRate = ArrayUtils.formatNumber(bean.getScoreRate() * 100.0);

                try {

                    // Each class rate uses the same multiply-by-100 step and the same 6000
                    // threshold as the overall rate.
                    int temp = (int)(Float.valueOf(scoreRate) * 100);

                    if (temp < 6000) {
                        classData.setTextColor(Color.parseColor("#FFFF5D5E"));
                    } else {
                        classData.setTextColor(Color.parseColor("#FF212426"));
                    }
                } catch (Exception e) {
                    classData.setTextColor(Color.parseColor("#FF212426"));
                }

                if (viewType == ViewType.AVERAGE_SCORE) {
                    //  班级 分
                    classData.setText(ArrayUtils.formatNumber(bean.getScore()));
                } else {
                    classData.setText(scoreRate + "%");
                }


                // One cell per class, in list order, each as wide as its content and as tall as
                // the container.
                classDataListLayout.addView(classDataView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // The old child views stay in the container but are not shown, and the next bind that
            // has class data clears them.
            holder.setVisibility(R.id.class_data_list, View.GONE);
        }

    }

}
