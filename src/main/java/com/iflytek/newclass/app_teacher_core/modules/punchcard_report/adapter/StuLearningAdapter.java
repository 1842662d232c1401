/*
 * Lists students' submission status for one report. Position 0 is a header with a
 * submitted/unsubmitted ring and sort arrows, and position n shows student n-1. The constructor
 * sorts the student list once. Tapping the header's score or date label changes sortMode and
 * ascending, re-sorts the same list in place, and calls notifyDataSetChanged, which rebinds the
 * header arrows and every row. Rows of submitted students open the student report activity with
 * the report id, the student id and the whole list.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.views.ColorRingView;
import com.iflytek.icola.lib_utils.TimeUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.WorkReportModel;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.StuPunchCardReportActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StuLearningAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 2;
    public static final int SORT_BY_DATE = 1;
    public static final int SORT_BY_SCORE = 2;
    /**
     * Null when the report is null, in which case only the header row exists.
     */
    List<WorkReportModel.StudentListBean> students=null;
    WorkReportModel report;
    /**
     * The order matches the counts passed in bindHeader: unsubmitted first, submitted second.
     */
    private int[] ringColors =new int[]{0xFFFF673E,0xFF05C1AE};
    Context context;
    /**
     * The current sort key and direction, read by both the comparator and the header arrows and
     * changed only by the header click listener.
     */
    int sortMode=SORT_BY_DATE;
    boolean  ascending=true;
    public StuLearningAdapter(Context context, WorkReportModel report) {
        this.report = report;
        this.context=context;
        students=report!=null?report.getStudentList():null;
        // Sorting here makes the first layout already follow date ascending.
        sortStudents();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStuViewHolder(parent,viewType);
    }

    public StuViewHolder createStuViewHolder(ViewGroup parent, int viewType) {
        StuViewHolder holder;

        // The header and the student rows use different layouts but one holder class, because
        // CachedViewHolder finds views by id.
        if(viewType==TYPE_HEADER)
        {
           View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_punchcard_learning_status_header, parent, false);
            holder=new StuViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_punchcard_report_stu, parent, false);
            holder = new StuViewHolder(view);
        }
        return holder;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return  position==0?TYPE_HEADER:TYPE_ITEM;
    }

    //position 0 is header
    public void bindItem(StuViewHolder holder, int position) {
        if(getItemViewType(position)==TYPE_HEADER) //position==0
        {
            bindHeader(holder);
        }
        else {
            bindStudentRow(holder,position);
        }
    }

    private void bindStudentRow(StuViewHolder holder, int position) {
        // Subtracting one skips the header at position 0.
        final WorkReportModel.StudentListBean bean = students.get(position - 1);
        // Backgrounds alternate by position parity. Position 1, the first student, takes the first
        // branch.
        if (position % 2 == 1) {
            holder.$(R.id.ll_item).setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        } else {
            holder.$(R.id.ll_item).setBackgroundColor(Color.parseColor("#FFF5F5F5"));
        }
        // Reset to disabled on each bind because holders are recycled. Submitted students enable
        // it again below.
        holder.$(R.id.iv_open, View.class).setVisibility(View.VISIBLE);
        holder.$(R.id.iv_open,View.class).setEnabled(false);

        int colorOn =context.getResources().getColor(R.color.text_gray_color);
        int colorOff=Color.parseColor("#C5C9CE");
        holder.$(R.id.tv_name, TextView.class).setTextColor(colorOn);
        holder.$(R.id.tv_name, TextView.class).setText(bean.getStuName());
        if (bean.isIsSubmit()) {
            holder.$(R.id.iv_open,View.class).setEnabled(true);
            holder.$(R.id.tv_date, TextView.class).setTextColor(colorOn);
            holder.$(R.id.tv_date, TextView.class).setText(TimeUtils.formatData("MM-dd HH:mm", bean.getSubmitDate()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter's list in its current sort order, together with the
                    // report and student ids.
                    StuPunchCardReportActivity.start(context, report.getId(), bean.getStuId(),(ArrayList)students);
                }
            });
        } else {
            holder.$(R.id.tv_date, TextView.class).setTextColor(colorOff);
            holder.$(R.id.tv_date, TextView.class).setText("尚未提交");
            // Clears a listener left by a submitted student previously bound to this holder.
            holder.itemView.setOnClickListener(null);
        }

        // With the mark option off, the count column shows fixed text for every student, submitted
        // or not.
        if(report.isIsOpenMark()){
            if (bean.isIsSubmit()) {
                holder.$(R.id.iv_open,View.class).setEnabled(true);
                holder.$(R.id.tv_num, TextView.class).setText(bean.getMistakeStampCount() + "");
                holder.$(R.id.tv_num, TextView.class).setTextColor(colorOn);
            } else {
                holder.$(R.id.tv_num, TextView.class).setText("尚未提交");
                holder.$(R.id.tv_num, TextView.class).setTextColor(colorOff);
            }
        }
        else {
            holder.$(R.id.tv_num, TextView.class).setText("未设置统计");
            holder.$(R.id.tv_num, TextView.class).setTextColor(colorOff);
        }
    }
    private void bindHeader(StuViewHolder holder) {
        if (holder == null) {
            return;
        }
        // With no report, neither the ring nor the sort arrows are bound.
        if(report==null) return;
        ColorRingView ringView = (ColorRingView) holder.$(R.id.rv_RingView);
        holder.$(R.id.ll_grade,View.class).setVisibility(View.VISIBLE);
        // The ring has two segments, [unsubmitted, submitted], paired by index with ringColors.
        ringView.setDataAndColors(new int[]{report.getUnSubmitedCount(),report.getSubmitedCount()}, ringColors);
        bindSortArrows(holder);
    }

    private void bindSortArrows(StuViewHolder holder) {
        // In the header layout, the tv_num and tv_date ids are the tappable score and date column
        // labels.
        TextView numTv=(TextView)holder.$(R.id.tv_num);
        TextView dateTv=(TextView)holder.$(R.id.tv_date);
        holder.$(R.id.ll_score_arrow).setVisibility(View.VISIBLE);
        holder.$(R.id.ll_date_arrow).setVisibility(View.VISIBLE);
        // All four arrows are reset to gray first, so after the switch only the arrow for the
        // current key and direction is highlighted.
        holder.$(R.id.iv_score_arrow_up,ImageView.class).setImageResource(R.mipmap.teac_select_up_gray);
        holder.$(R.id.iv_score_arrow_dowm,ImageView.class).setImageResource(R.mipmap.teac_select_down_gray);
        holder.$(R.id.iv_date_arrow_up,ImageView.class).setImageResource(R.mipmap.teac_select_up_gray);
        holder.$(R.id.iv_date_arrow_dowm,ImageView.class).setImageResource(R.mipmap.teac_select_down_gray);
        switch (sortMode)
        {
            case SORT_BY_DATE:
                if(ascending) holder.$(R.id.iv_date_arrow_up,ImageView.class).setImageResource(R.mipmap.teac_select_up_blue);
                else holder.$(R.id.iv_date_arrow_dowm,ImageView.class).setImageResource(R.mipmap.teac_select_down_blue);
                break;
            case SORT_BY_SCORE:
                if(ascending) holder.$(R.id.iv_score_arrow_up,ImageView.class).setImageResource(R.mipmap.teac_select_up_blue);
                else holder.$(R.id.iv_score_arrow_dowm,ImageView.class).setImageResource(R.mipmap.teac_select_down_blue);
                break;
        }

        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the active column flips the direction, while tapping the other column
                // switches the key and starts ascending. Example: from date ascending, a tap on
                // date gives date descending, and a tap on score gives score ascending.
                int newMode = sortMode;
                if(v.getId() == R.id.tv_num){ newMode = SORT_BY_SCORE;}
                if(v.getId() == R.id.tv_date){ newMode = SORT_BY_DATE; }
                if (newMode!=sortMode)
                {
                    sortMode = newMode;
                    ascending = true;
                }
                else {
                    ascending = !ascending;
                }
                sortStudents();
                // A full refresh is needed because every row's order and the header arrows can
                // change.
                notifyDataSetChanged();

            }
        };
        numTv.setOnClickListener(listener);
        dateTv.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Adds one item for the header, so a null list still shows the header.
        return students==null?1:students.size()+1;

    }
    final void sortStudents()
    {
        // Nothing to sort for a null or empty list. Sorting reorders this list in place.
        if(students==null||students.size()==0) return;
        Collections.sort(students, new Comparator<WorkReportModel.StudentListBean>() {
            @Override
            public int compare(WorkReportModel.StudentListBean lStu, WorkReportModel.StudentListBean rStu) {
                // Submitted students come before unsubmitted ones. Two unsubmitted students
                // compare equal and keep their relative order, since Collections.sort is stable.
                if(!lStu.isIsSubmit() && !rStu.isIsSubmit()) return 0;
                else if(lStu.isIsSubmit()&& !rStu.isIsSubmit()) return -1;
                else if(!lStu.isIsSubmit()&& rStu.isIsSubmit()) return 1;
                // For two submitted students, dif is the difference in mistake count or submit
                // date, with date used for any mode other than score. Example: date ascending with
                // A at 100 and B at 200 gives dif -100, which returns -1 and puts A first.
                // Descending returns 1 and puts B first.
                double dif=0;
                switch (sortMode)
                {
                    case SORT_BY_SCORE:
                        dif=lStu.getMistakeStampCount()-rStu.getMistakeStampCount();
                        break;
                    default:
                        dif=lStu.getSubmitDate()-rStu.getSubmitDate();
                        break;
                }
                if(dif!=0) {
                    if (ascending) {
                        return dif > 0 ? 1 : -1;
                    } else {
                        return dif > 0 ? -1 : 1;
                    }
                }
                else {
                    // Equal keys fall back to the student ids' hash codes compared in reverse, so
                    // tie order does not depend on ascending. Equal hash codes return 0.
                    return Integer.compare(rStu.getStuId().hashCode(), lStu.getStuId().hashCode());
                }
            }
        });

    }
    /**
     * The single holder type for both header and student rows.
     */
    public static class StuViewHolder extends CachedViewHolder {
        public StuViewHolder(View view) {
            super(view);
        }


    }
}
