/*
 * Shows one row per question, with the question order, a bar and a percentage for the mistake
 * rate, and a tap that opens error details. The adapter keeps the list and the ItemLister passed
 * to its constructor. It creates only StuReportViewHolder rows, so the cast in onBindViewHolder
 * holds. bindAnswer derives the percentage, picks the bar color from the raw rate, and installs a
 * fresh click listener on each bind.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.AnswerModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.CachedViewHolder;

import java.util.List;

public class StuAnwserAdapter extends RecyclerView.Adapter {

    private List<AnswerModel.QuestionListBean> questions;
    /**
     * Receives the question id of a tapped row whose mistake rate is above zero.
     */
    public static interface ItemLister{
        void startErrorInfo(String id);
    }
    Context context;
    ItemLister listener;
    public StuAnwserAdapter(Context context,List<AnswerModel.QuestionListBean> questions,ItemLister listener)
    {
        this.context=context;
        this.questions=questions;
        this.listener=listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnswer((StuReportViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReportHolder(parent,viewType);
    }

    public StuReportViewHolder createReportHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, whatever the viewType.
            View view = View.inflate(parent.getContext(), R.layout.teac_item_punchcard_report_answer_child, null);
            return new StuReportViewHolder(view);

    }
    static class StuReportViewHolder extends CachedViewHolder {
        public StuReportViewHolder(View view) {
            super(view);
        }
    }
    public void bindAnswer(StuReportViewHolder holder, final int position) {
        final AnswerModel.QuestionListBean bean = questions.get(position);
        // A null entry returns early, leaving a recycled row showing what it was last bound to.
        if(bean==null) return;
        holder.$(R.id.tv_topic,TextView.class).setText(bean.getQuestionOrder()+"");
        // The rate is treated as a fraction: 0.853 becomes round(85.3) = 85.
        long percent=Math.round(bean.getMistakeRate()*100);
        String color;
        // The thresholds test the raw rate before the clamp below, so a rate of 1.2 takes the
        // first color and shows 100%.
        if(bean.getMistakeRate()>=0.9)
        {
            color="#FF08C0A0";
        }
        else if(bean.getMistakeRate()>=0.8) {
            color="#FF17DCBA";
        }
        else if(bean.getMistakeRate()>=0.6) {
            color="#FF82F2C8";
        }
        else {
            color = "#FFFF673E";
        }
        // Clamps to 0..100 so the bar level and the label stay in range. For example, -3 becomes
        // 0.
        percent=percent<=100?percent:100;
        percent=percent>=0?percent:0;
        ClipDrawable mClip=new ClipDrawable(new ColorDrawable(Color.parseColor(color)), 3, ClipDrawable.HORIZONTAL);
        int progress = (int) percent;
        ProgressBar vProgressBar = holder.$(R.id.v_draw,ProgressBar.class);
        vProgressBar.setProgressDrawable(mClip);
        // ClipDrawable levels run from 0 to 10000, so 85% becomes level 8500 and draws 85% of the
        // bar width.
        mClip.setLevel(progress * 100);
        vProgressBar.setProgress(progress);
        holder.$(R.id.tv_value,TextView.class).setText(percent+"%");
        // This tests the raw rate, so 0.004 shows "0%" yet still gets the first text color and
        // opens details when tapped.
        if(bean.getMistakeRate()>0)
            holder.$(R.id.tv_value,TextView.class).setTextColor(Color.parseColor("#262729"));
        else holder.$(R.id.tv_value,TextView.class).setTextColor(Color.parseColor("#C5C9CE"));
        // Set on every bind so a recycled holder does not keep the previous question's listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.getMistakeRate()>0&&listener!=null )
                {
                    listener.startErrorInfo(bean.getQuestionId());
                }
                else ToastHelper.showToast(context,"暂无错题~");
            }
        });


    }

    @Override
    public int getItemCount() {
        return questions ==null?0: questions.size();
    }
}
