/*
 * Builds the ordered tab list for a report screen and maps a tab id back to the fragment class
 * shown for it. buildTabs tags each tab with one of the string ids declared here, and
 * getTabFragment reads such an id to pick the class. The two methods must be changed together when
 * a tab is added.
 */
package com.iflytek.report.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.report.R;
import com.iflytek.report.model.ReportTabInfo;
import com.iflytek.report.ui.classreport.paperanalysis.PaperAnalysisFragment;
import com.iflytek.report.ui.fragments.AcademicOverviewFragment;
import com.iflytek.report.ui.fragments.OtherFragment;
import com.iflytek.report.ui.fragments.PapersCommentFragment;
import com.iflytek.report.ui.fragments.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

public class ReportTabUtils {
    public static final String TAB_OVERVIEW = "0";
    public static final String TAB_PAPERS_COMMENT = "1";
    public static final String TAB_ANALYSIS = "2";
    public static final String TAB_OTHER = "3";
    public static final String TAB_SUMMARY = "4";
    /**
     * The overview tab is always first and the summary tab always last; they use the left and
     * right drawables, and the middle tabs use the center drawables. A comparison report gets only
     * those two tabs and ignores needShowZZ. Otherwise the papers comment and analysis tabs are
     * added, plus the other tab when needShowZZ is true, giving four or five tabs.
     */
    public static List<ReportTabInfo> buildTabs(Context context, boolean isConpareReport,boolean needShowZZ) {

        List<ReportTabInfo> tabList = new ArrayList<ReportTabInfo>();
        tabList.add(new ReportTabInfo(context.getString(R.string.str_student_overview), R.layout.widget_report_tab_item_style1,
                0, 0,
                R.drawable.report_tab_left_nor,
                R.drawable.report_tab_left_pre,
                TAB_OVERVIEW));
        if (!isConpareReport) {
            tabList.add(new ReportTabInfo(context.getString(R.string.str_analysis), R.layout.widget_report_tab_item_style1,
                    0, 0,

                    R.drawable.report_tab_center_nor,
                    R.drawable.report_tab_center_pre,
                         TAB_PAPERS_COMMENT));
            tabList.add(new ReportTabInfo(context.getString(R.string.str_sjfx), R.layout.widget_report_tab_item_style1,
                    0, 0,
                    R.drawable.report_tab_center_nor,
                    R.drawable.report_tab_center_pre,
                    TAB_ANALYSIS));
            if(needShowZZ) {

                tabList.add(new ReportTabInfo(context.getString(R.string.str_zzw), R.layout.widget_report_tab_item_style1,
                        0, 0,
                        R.drawable.report_tab_center_nor,
                        R.drawable.report_tab_center_pre,
                        TAB_OTHER));
            }
        }

        tabList.add(new ReportTabInfo(context.getString(R.string.str_summary), R.layout.widget_report_tab_item_style1,
                0, 0,
                R.drawable.report_tab_right_nor,
                R.drawable.report_tab_right_pre,
                        TAB_SUMMARY));
        return tabList;
    }

    /**
     * Returns a Class object typed as Object. Any unmatched id, including TAB_OTHER and null,
     * falls through to OtherFragment, since TextUtils.equals accepts null.
     */
    public static Object getTabFragment(String tabId) {
        Object fragmentClass;
        if (TextUtils.equals(TAB_OVERVIEW, tabId)) {
            // 学情概览
            fragmentClass = AcademicOverviewFragment.class;
        } else if (TextUtils.equals(TAB_PAPERS_COMMENT, tabId)) {
            // 试卷讲评

            fragmentClass = PapersCommentFragment.class;
        } else if (TextUtils.equals(TAB_ANALYSIS, tabId)){
            // 试卷分析

            fragmentClass = PaperAnalysisFragment.class;
        } else if (TextUtils.equals(TAB_SUMMARY, tabId)) {
            // 成绩单
            fragmentClass = SummaryFragment.class;
        }
        else{
            fragmentClass = OtherFragment.class;
        }
        return fragmentClass;
    }





}
