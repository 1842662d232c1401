/*
 * Fills a RecyclerView with one row per knowledge point, showing the point's name, score and score
 * rate on an alternating background. onCreateViewHolder inflates the row layout into a
 * StuViewHolder, and onBindViewHolder casts the holder back and fills it from the list entry at
 * that position.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.KonwledgeModel;
import com.iflytek.newclass.app_teacher_core.utils.TextFormatUtils;

import java.util.List;

/**
 * describe:知识点Adapter
 */

public class StuKnowledgePointAdapter extends RecyclerView.Adapter {

    private List<KonwledgeModel.KnowledgeBean> knowledgeBeans;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItem is the only source of holders and returns a
        // StuViewHolder.
        bindItem((StuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public StuKnowledgePointAdapter(List<KonwledgeModel.KnowledgeBean> knowledgeBeans) {
        this.knowledgeBeans = knowledgeBeans;
    }

    public StuViewHolder createItem(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.teac_item_report_knowledge_point, null);
        return new StuViewHolder(view);
    }

    public void bindItem(StuViewHolder holder, int position) {
        // Odd rows get the grey background and even rows white. Both cases are set because
        // recycled holders keep their previous colour.
        if (position % 2 != 0)
            holder.$(R.id.rl_item).setBackgroundColor(Color.parseColor("#FFF5F5F5"));
        else
            holder.$(R.id.rl_item).setBackgroundColor(Color.parseColor("#FFFFFF"));
        KonwledgeModel.KnowledgeBean bean = knowledgeBeans.get(position);
        holder.$(R.id.tv_point, TextView.class).setText(bean.knowledgePoint);
        holder.$(R.id.tv_store, TextView.class).setText(bean.score + "");
        // A negative scoreRate is shown as "--" instead of a percentage.
        holder.$(R.id.tv_value, TextView.class).setText(bean.scoreRate < 0 ? "--" : TextFormatUtils.toPercentString(bean.scoreRate));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return knowledgeBeans == null ? 0 : knowledgeBeans.size();
    }

    public static class StuViewHolder extends CachedViewHolder {
        public StuViewHolder(View view) {
            super(view);
        }
    }

}
