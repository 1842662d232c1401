/*
 * Read-only list of a template's categories, each row showing the category name and its count.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.RecyclerListAdapter;
import com.iflytek.report.R;
import com.iflytek.report.model.TemplateBean;

import java.util.Locale;

public class TemplateDetailAdapter extends RecyclerListAdapter<TemplateBean.HistoryDetailBean.TemplateDetailBean, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View contentView) {
        return new ViewHolder(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.report_adapter_phone_template_detail;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, TemplateBean.HistoryDetailBean.TemplateDetailBean item, int position) {
        View contentView = holder.itemView;
        TextView categoryName = (TextView) contentView.findViewById(R.id.category_name);
        TextView categoryCount = (TextView) contentView.findViewById(R.id.category_count);
        categoryName.setText(item.getCategoryName());
        // A fixed locale with %d gives plain ASCII digits, so a count of 12 shows as "12" whatever
        // the device locale is.
        categoryCount.setText(String.format(Locale.CHINA, "%d", item.getCategoryCount()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
