/*
 * Shows school report entries in the same row layout and ExamViewHolder as the class report list.
 * Each SchoolReportListInfo carries a nested data bean with the exam name, date in milliseconds,
 * grade name and subject list. Non-public rows get lighter text and a disabled item view. A click
 * handler is attached when a row is created, and only if a listener is already set, so the
 * listener must be registered before rows exist.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.utils.DateFormateUtil;
import com.iflytek.report.R;
import com.iflytek.report.model.SchoolReportListInfo;
import com.iflytek.report.ui.adpters.examlist.ExamViewHolder;
import com.iflytek.report.ui.interaction.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SchoolReportAdapter extends RecyclerView.Adapter{

    private Context context;

    /**
     * Pattern handed to DateFormateUtil.formatMillis: year, month and day separated by dashes.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * The caller's list is stored as given; a null list yields zero rows.
     */
    private ArrayList<SchoolReportListInfo> items;

    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ExamViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createExamViewHolder(parent, viewType);
    }
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * A null context is not stored, leaving the field null.
     */
    public SchoolReportAdapter(Context context, ArrayList<SchoolReportListInfo> items) {
        if (context != null) {
            this.context = context;
        }
        this.items = items;
    }

    /**
     * Inflates with attachToRoot false so RecyclerView adds the view, and binds the click handler
     * once per created holder.
     */
    public ExamViewHolder createExamViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.class_report_item, parent, false);
        ExamViewHolder holder = new ExamViewHolder(view);
        bindClickListener(holder, parent);
        return holder;
    }

    /**
     * A null entry skips every setter, so a recycled holder keeps the previous item's contents.
     */
    public void bindViewHolder(ExamViewHolder holder, int position) {
        final SchoolReportListInfo info = items.get(position);
        if (info != null) {
            holder.examName.setTextColor(info.isIsPublic() ? context.getResources().getColor(R.color.color_212426) : context.getResources().getColor(R.color.color_b4bec4));
            holder.dateValue.setTextColor(info.isIsPublic() ? context.getResources().getColor(R.color.color_b0bfc9) : context.getResources().getColor(R.color.color_cbd6dd));
            holder.subjectValue.setTextColor(info.isIsPublic() ? context.getResources().getColor(R.color.color_b0bfc9) : context.getResources().getColor(R.color.color_cbd6dd));
            holder.classValue.setTextColor(info.isIsPublic() ? context.getResources().getColor(R.color.color_b0bfc9) : context.getResources().getColor(R.color.color_cbd6dd));
            holder.examName.setText(info.getData().getExamName());
            // The date already arrives as milliseconds, so it is formatted directly without
            // parsing.
            long l = info.getData().getExamDateTime();
            String date = DateFormateUtil.formatMillis(DATE_PATTERN, l);
            holder.dateValue.setText(date);
            holder.classValue.setText(info.getData().getGradeName());

            // More than one subject shows "多学科" (multiple subjects), and exactly one shows that
            // subject's name. A null or empty list leaves the text untouched, so a recycled row
            // can keep the previous row's subject.
            List<SchoolReportListInfo.DataBean.SubjectCodeListBean> subjectCodeList = info.getData().getSubjectCodeList();
            if (subjectCodeList != null) {
                if (subjectCodeList.size() > 1) {
                    holder.subjectValue.setText("多学科");
                } else if (!subjectCodeList.isEmpty()) {
                    SchoolReportListInfo.DataBean.SubjectCodeListBean subjectCodeListBean = info.getData().getSubjectCodeList().get(0);
                    holder.subjectValue.setText(subjectCodeListBean.getName());
                }
            }

            // A disabled item view does not deliver clicks, so only public reports reach the item
            // click listener.
            holder.itemView.setEnabled(info.isIsPublic());
        }
    }

    @Override
    public int getItemCount() {
        return  items == null ? 0 : items.size();
    }

    private void bindClickListener(ExamViewHolder vh, ViewGroup parent) {
        if (vh != null) {
            View itemView = vh.itemView;
            if (getItemClickListener() != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prefers the RecyclerView's child position when parent is one;
                        // NO_POSITION (-1), given for items being removed or not yet laid out, is
                        // dropped by the check below.
                        int adapterPosition = vh.getAdapterPosition();
                        RecyclerView mRecyclerView = null;
                        if (null != parent && parent instanceof RecyclerView) {
                            mRecyclerView = (RecyclerView) parent;
                        }
                        if (mRecyclerView != null) {
                            adapterPosition = mRecyclerView.getChildAdapterPosition(v);
                        }
                        if (adapterPosition >= 0) {
                            // Read at click time, so replacing or clearing the listener later
                            // takes effect for rows that already have the handler.
                            ItemClickListener listener = getItemClickListener();
                            if (listener != null) {
                                listener.onItemClick(SchoolReportAdapter.this, parent, v, adapterPosition);
                            }
                        }
                    }
                });
            }
        }
    }
}
