/*
 * Builds a multi-type student report list in which each IRStudentReportModel picks its own row
 * layout through rvItemType. getViewType returns that value, and OnCreateViewHolder maps codes 0
 * to 6 to these holders in order: header, weak-point table, footer, answer card, scored answer
 * card, empty answer card and big-topic header. The PageChangeListener passed at construction goes
 * only to the two answer-card holders. An rvItemType outside 0 to 6 leaves the holder null, so
 * every item must carry one of these codes.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.AnsCardScoreViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.AnsCardViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.BigTopicHeaderViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.ReportDataViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.ReportFooterViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.ReportHeaderHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder.StudentListReportHolder;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentListModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter2.PageChangeListener;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class StuReportAdapter2 extends RecyclerArrayAdapter<IRStudentReportModel> {

    /**
     * Handed on to AnsCardViewHolder and AnsCardScoreViewHolder; this adapter never calls it
     * itself.
     */
    private PageChangeListener listener;

    public StuReportAdapter2(Context context, PageChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<IRStudentReportModel> holder = null;
        // viewType is the item's rvItemType
        switch (viewType) {
            case 0:
                holder = new ReportHeaderHolder(
                        LayoutInflater.from(getContext()).inflate(R.layout.tea_header_stu_report_weak_point,
                                parent, false));
                break;
            case 1:
                // Fixed column headings for the weak-point table. The first, the knowledge point,
                // is flagged to sit on the left; the other three are mastery before answering,
                // current mastery and the change after answering.
                List<IRStudentListModel.StuListModelBean> dataList = new ArrayList<>();
                dataList.add(new IRStudentListModel.StuListModelBean("知识点", true));
                dataList.add(new IRStudentListModel.StuListModelBean("作答前掌握程度"));
                dataList.add(new IRStudentListModel.StuListModelBean("当前掌握程度"));
                dataList.add(new IRStudentListModel.StuListModelBean("作答变化"));
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.tea_item_stu_weak_point_list, parent, false);
                LinearLayout dataContainer = (LinearLayout) view.findViewById(R.id.rl_data_container);
                // Only each heading's left flag decides which column layout is built. The heading
                // texts themselves are not passed to StudentListReportHolder here. Columns are
                // built in list order, so the left-flagged one comes first.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isToLeft()) {
                        // Inflated with attachToRoot true, so the left column is appended with the
                        // sizes from its own layout.
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.tea_data_weak_point_big_left_bin_item_list, dataContainer, true);
                    } else {
                        // Zero width with weight 1.2 gives the three remaining columns equal
                        // shares of whatever space the left column leaves.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.2f);
                        View dataView = LayoutInflater.from(getContext())
                                .inflate(R.layout.tea_data_bin_item_stu_situation_list, dataContainer, false);
                        dataContainer.addView(dataView, lp);
                    }
                }
                holder = new StudentListReportHolder(view);
                break;
            case 2:
                holder = new ReportFooterViewHolder(
                        LayoutInflater.from(getContext()).inflate(R.layout.tea_stu_report_bottom_content_container,
                                parent, false));
                break;
            case 3:
                holder = new AnsCardViewHolder(
                        LayoutInflater.from(getContext()).inflate(R.layout.tea_item_ans_card_stu_report,
                                parent, false), listener);
                break;
            case 4:
                holder = new AnsCardScoreViewHolder(
                        LayoutInflater.from(getContext()).inflate(R.layout.tea_item_ans_card_score_stu_report,
                                parent, false), listener);
                break;
            case 5:
                holder = new ReportDataViewHolder(
                        LayoutInflater.from(getContext()).inflate(R.layout.tea_item_empty_ans_card_stu_report,
                                parent, false));
                break;
            case 6:
                holder = new BigTopicHeaderViewHolder(
                        LayoutInflater.from(getContext()).inflate(R.layout.tea_header_stu_report_big_topic,
                                parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getViewType(int position) {
        // The type comes straight from the item's data, so the layout at a position follows
        // whatever rvItemType that item carries, with no mapping here.
        return getItem(position).rvItemType;
    }
}
