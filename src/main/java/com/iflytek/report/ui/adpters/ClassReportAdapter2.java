/*
 * Shows a list of exam records as RecyclerView rows, each inflated from the class report item
 * layout into an ExamViewHolder. onCreateViewHolder inflates a row and, when an item click
 * listener is already set, attaches one click handler to it. onBindViewHolder fills the exam name,
 * formatted date, subject and class, and uses lighter text colours for records that are not
 * public. The click handler is attached only when a row is created, so setItemClickListener has to
 * be called before the RecyclerView creates its rows; rows created earlier get no handler.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.utils.DateFormateUtil;
import com.iflytek.report.R;
import com.iflytek.report.model.ExamRecordInfo;
import com.iflytek.report.ui.adpters.examlist.ExamViewHolder;
import com.iflytek.report.ui.interaction.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClassReportAdapter2 extends RecyclerView.Adapter {

    /**
     * Assigned only when the constructor receives a non-null context; used for inflating rows and
     * looking up colours.
     */
    private Context context;

    /**
     * Pattern handed to DateFormateUtil.formatMillis for the date column: year, month and day
     * separated by dashes.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Backing list read by bindViewHolder and getItemCount. The constructor assigns the caller's
     * reference, so later changes the caller makes to that list show up after a notify call.
     */
    private ArrayList<ExamRecordInfo> exams;

    private List items;

    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ExamViewHolder instances.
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
     * A null list is allowed and yields zero rows through getItemCount.
     */
    public ClassReportAdapter2(Context context, ArrayList<ExamRecordInfo> exams) {
        if (context != null) {
            this.context = context;
        }
        this.exams = exams;
        this.items = exams;
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView adds the view itself, and binds the
     * click handler once per holder rather than on every bind.
     */
    public ExamViewHolder createExamViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.class_report_item, parent, false);
        ExamViewHolder holder = new ExamViewHolder(view);
        bindClickListener(holder, parent);
        return holder;
    }

    /**
     * A null entry skips all setters, so a recycled holder keeps the texts and colours of the item
     * it showed before.
     */
    public void bindViewHolder(ExamViewHolder holder, int position) {
        final ExamRecordInfo  info = exams.get(position);
        if (info != null) {
            // Public records get the darker colours and non-public ones the lighter colours; all
            // four text views switch together.
            holder.examName.setTextColor(info.isPublic() ? context.getResources().getColor(R.color.color_212426) : context.getResources().getColor(R.color.color_b4bec4));
            holder.dateValue.setTextColor(info.isPublic() ? context.getResources().getColor(R.color.color_b0bfc9) : context.getResources().getColor(R.color.color_cbd6dd));
            holder.subjectValue.setTextColor(info.isPublic() ? context.getResources().getColor(R.color.color_b0bfc9) : context.getResources().getColor(R.color.color_cbd6dd));
            holder.classValue.setTextColor(info.isPublic() ? context.getResources().getColor(R.color.color_b0bfc9) : context.getResources().getColor(R.color.color_cbd6dd));
            holder.examName.setText(info.getExamName());
            // getExamDate must hold a decimal long or parseLong throws; an empty value clears the
            // date text.
            if (!TextUtils.isEmpty(info.getExamDate())) {
                long l = Long.parseLong(info.getExamDate());
                String date = DateFormateUtil.formatMillis(DATE_PATTERN, l);
                holder.dateValue.setText(date);
            } else {
                holder.dateValue.setText("");
            }
            holder.subjectValue.setText(info.getExamSubjec());
            holder.classValue.setText(info.getClassName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return  exams == null ? 0 : exams.size();
    }

    /**
     * Skips the handler entirely when no listener is set at creation time; once attached, the
     * handler looks the listener up again on each click.
     */
    private void bindClickListener(ExamViewHolder vh, ViewGroup parent) {
        if (vh != null) {
            View itemView = vh.itemView;
            if (getItemClickListener() != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts from the holder's adapter position and prefers the RecyclerView's
                        // child position of the clicked view when parent is a RecyclerView. Both
                        // give NO_POSITION (-1) for an item that is being removed or not yet laid
                        // out, and the check below drops that click.
                        int adapterPosition = vh.getAdapterPosition();
                        RecyclerView mRecyclerView = null;
                        if (null != parent && parent instanceof RecyclerView) {
                            mRecyclerView = (RecyclerView) parent;
                        }
                        if (mRecyclerView != null) {
                            adapterPosition = mRecyclerView.getChildAdapterPosition(v);
                        }
                        if (adapterPosition >= 0) {
                            // Read at click time, so a listener set after the row was created is
                            // the one called, and a listener cleared to null makes the click do
                            // nothing.
                            ItemClickListener listener = getItemClickListener();
                            if (listener != null) {
                                listener.onItemClick(ClassReportAdapter2.this, parent, v, adapterPosition);
                            }
                        }
                    }
                });
            }
        }
    }

    private static class ItemClickForwarder implements View.OnClickListener {
        final ClassReportAdapter2 adapter;
        final ViewGroup parent;
        final ExamViewHolder viewHolder;

        ItemClickForwarder(ClassReportAdapter2 adapter, ViewGroup parent, ExamViewHolder viewHolder) {
            this.adapter = adapter;
            this.parent = parent;
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            this.adapter.getItemClickListener().onItemClick(this.adapter, this.parent, view, this.viewHolder.getAdapterPosition());
        }
    }
}
