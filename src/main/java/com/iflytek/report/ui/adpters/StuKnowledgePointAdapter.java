/*
 * Lists a student's weak knowledge points, each with a name, a class or personal rate and a grade
 * rate, shown as text and as progress bars. Rate strings such as "85.5%" become bar progress
 * through parsePercent. parsePercent truncates the value to a whole number and falls back to 0.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.report.R;
import com.iflytek.report.model.WeakSpotInfo;

/**
 * 学生薄弱知识点
 */
public class StuKnowledgePointAdapter extends RecyclerListAdapter {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View v) {
        return createMasterViewHolder(v);
    }

    /**
     * The list must hold WeakSpotInfo items and holders made by createViewHolder, or these casts
     * throw ClassCastException.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindMasterViewHolder((MasterViewHolder) holder, (WeakSpotInfo) item, position);
    }

    /**
     * Protected so a subclass can supply its own MasterViewHolder.
     */
    protected MasterViewHolder createMasterViewHolder(View v) {
        return new MasterViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_stu_point_master_item;
    }

    protected void bindMasterViewHolder(MasterViewHolder holder, WeakSpotInfo item, int position) {
        holder.mPointName.setText(item.getKnowledgeName());
        // The class rate wins over the personal rate. When both are empty, neither this text nor
        // the bar below is set, so a recycled holder keeps its earlier values.
        if (!TextUtils.isEmpty(item.getClassRate())) {
            holder.mPersonalRate.setText(item.getClassRate());
        } else if (!TextUtils.isEmpty(item.getPersonRate())) {
            holder.mPersonalRate.setText(item.getPersonRate());
        }
        holder.mGradeRate.setText(item.getGradeRate());

        if (!TextUtils.isEmpty(item.getClassRate())) {
            holder.mPersonalPb.setProgress(parsePercent(item.getClassRate()));
        } else if (!TextUtils.isEmpty(item.getPersonRate())) {
            holder.mPersonalPb.setProgress(parsePercent(item.getPersonRate()));
        }
        // The grade bar is set unconditionally; an empty grade rate gives 0.
        holder.mGradePb.setProgress(parsePercent(item.getGradeRate()));

    }

    /**
     * Strips every "%" and parses the rest as a float, cutting off the fraction: "85.5%" gives 85,
     * and "" or null gives 0.
     */
    private int parsePercent(String value) {
        int result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                String strPercent = value.replace("%", "");
                float floatPercent = Float.parseFloat(strPercent);
                result = (int) floatPercent;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("KnowledgePointAdapter", e.toString());
            }
        }
        return result;
    }

    class MasterViewHolder extends RecyclerView.ViewHolder {
        private final TextView mPointName;
        private final TextView mPersonalRate;
        private final TextView mGradeRate;
        private final ProgressBar mGradePb;
        private final ProgressBar mPersonalPb;
        private final View mGradeView;

        public MasterViewHolder(View itemView) {
            super(itemView);
            mPointName = (TextView) itemView.findViewById(R.id.tv_point_name);
            mPersonalRate = (TextView) itemView.findViewById(R.id.tv_personal_rate);
            mGradeRate = (TextView) itemView.findViewById(R.id.tv_grade_rate);
            mGradePb = (ProgressBar) itemView.findViewById(R.id.pb_grade_rate);
            mPersonalPb = (ProgressBar) itemView.findViewById(R.id.pb_personal_rate);
            mGradeView = itemView.findViewById(R.id.ll_grade_rate);
        }
    }
}
