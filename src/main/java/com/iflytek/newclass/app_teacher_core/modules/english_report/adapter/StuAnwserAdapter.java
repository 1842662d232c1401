/*
 * Shows a student's answers as a RecyclerView list that mixes section headings with answer rows.
 * Each row's layout and binding are chosen by the view type that AnswerModel.AnswerBean.type
 * yields. getItemViewType passes the type's value to the RecyclerView, and onCreateViewHolder uses
 * that value to pick the title layout or the content layout. onBindViewHolder then reads the same
 * list entry again to fill the text fields.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.AnswerModel;
import com.iflytek.newclass.app_teacher_core.modules.work_report.adapter.CachedViewHolder;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;

import java.util.List;

public class StuAnwserAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * May be null. getItemCount then reports zero rows, so getItemViewType and bindItem, which
     * index the list without a check, are never reached.
     */
    private List<AnswerModel.AnswerBean> answers;

    public StuAnwserAdapter(Context context, List<AnswerModel.AnswerBean> answer) {
        this.context = context;
        this.answers = answer;
    }


    @Override
    public int getItemViewType(int position) {
        // The enum's value() serves as the RecyclerView view type, so createHolder must compare
        // against the same values to pick a layout.
        return answers.get(position).type.value();
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StuReportViewHolder) holder, position);
    }

    public StuReportViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View item;
        // Both heading types share one title layout. Every other type, including WordContext and
        // EssayContext, gets the content layout that bindItem fills through tv_context and
        // tv_rate.
        if (viewType == AnswerModel.ViewType.WordTitle.value() || viewType == AnswerModel.ViewType.EssayTitle.value()) {
            item = inflater.inflate(R.layout.teac_item_english_report_answer_title, parent, false);
        } else {
            item = inflater.inflate(R.layout.teac_item_english_report_answer_context, parent, false);
        }
        return new StuReportViewHolder(item);
    }

    /**
     * The cast in onBindViewHolder relies on createHolder always returning a StuReportViewHolder.
     * A type outside the four switch cases is left showing whatever the inflated layout holds.
     */
    public void bindItem(StuReportViewHolder holder, int position) {
        AnswerModel.AnswerBean answer = answers.get(position);
        switch (answer.type) {
            case WordTitle:
                holder.$(R.id.tv_title, TextView.class).setText("单词练习");
                break;
            case EssayTitle:
                holder.$(R.id.tv_title, TextView.class).setText("课文练习");
                break;
            case WordContext:
                // Word rows are limited to one line of text and essay rows to two. Otherwise both
                // kinds fill the text and the formatted rate the same way.
                holder.$(R.id.tv_context, TextView.class).setMaxLines(1);
                holder.$(R.id.tv_context, TextView.class).setText(answer.mText);
                holder.$(R.id.tv_rate, TextView.class).setText(formatRate(answer.rate));
                break;
            case EssayContext:
                holder.$(R.id.tv_context, TextView.class).setMaxLines(2);
                holder.$(R.id.tv_context, TextView.class).setText(answer.mText);
                holder.$(R.id.tv_rate, TextView.class).setText(formatRate(answer.rate));
                break;
        }
    }

    /**
     * 格式化百分比
     */
    private String formatRate(double rate) {
        String rateStr = TextFormatUtils.toRoundedPercentString(rate);
        return rateStr + "%";
    }

    static class StuReportViewHolder extends CachedViewHolder {
        public StuReportViewHolder(View itemView) {
            super(itemView);
        }
    }

}
