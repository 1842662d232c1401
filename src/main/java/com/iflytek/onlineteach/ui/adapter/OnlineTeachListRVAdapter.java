/*
 * Shows a list of exam rows with subject, exam title, creation date and class name, taken from a
 * list of ExamListModel that is shared by reference with its caller. bindItem splits subject names
 * longer than three characters onto two lines and picks a smaller text size for them, with
 * separate sizes for tablets and phones. Each holder gets a click handler at creation that
 * forwards the adapter, the row view and the current adapter position to the registered listener.
 * Because of that, the listener has to be set before holders are created. The caller changes the
 * list itself and then calls notifyDataSetChanged.
 */
package com.iflytek.onlineteach.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.model.ExamListModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OnlineTeachListRVAdapter extends RecyclerView.Adapter {
    private List<ExamListModel> items;
    private Context context;

    /**
     * Only the most recently created holder is kept here; earlier holders are not tracked.
     */
    private ViewHold lastHolder;
    private OnItemClickListener itemClickListener;

    public OnlineTeachListRVAdapter(Context context, List<ExamListModel> items) {
        this.items = items == null ? new ArrayList<ExamListModel>() : items;
        if (context != null) {
            this.context = context;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHold createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(context).inflate(R.layout.onlineteach_item_onlineteach_list, parent, false);
        lastHolder = new ViewHold(view);
        bindClickListener(lastHolder);
        return lastHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHold) holder, position);
    }

    public void bindItem(ViewHold holder, int position) {
        ExamListModel examListItem = items.get(position);
        String subjectName = examListItem.getSubjectName();
        int length = subjectName.length();
        // Names of up to three characters stay on one line; for example a five-character name
        // "ABCDE" becomes "AB" over "CDE" and gets the smaller size.
        if (length > 3) {
            subjectName = subjectName.substring(0, 2) + "\n" + subjectName.substring(2, length);
            // The text size is set in every branch because a recycled holder may still carry the
            // size from a previous row.
            if (OSUtils.isTabletCached()) {
                holder.mTvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px26));
            } else {
                holder.mTvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px16));
            }
            holder.mTvSubject.setText(subjectName);
        } else {
            if (OSUtils.isTabletCached()) {
                holder.mTvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px28));
            } else {
                holder.mTvSubject.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px20));
            }
            holder.mTvSubject.setText(subjectName);
        }
        holder.mTvExamTitle.setText(examListItem.getExamName());
        // The exam time is turned into a Long and formatted as milliseconds since the epoch in the
        // device's default time zone, for example 0 gives "1970-01-01" under UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        holder.mTvCreateTime.setText("创建时间:" + sdf.format(Long.valueOf(examListItem.getExamDateTime())));
        holder.mTvClassName.setText("班级:" + examListItem.getClassName());
    }

    private void bindClickListener(final ViewHold holder) {
        if (holder != null) {
            final View itemView = holder.itemView;
            // Checked only once, when the holder is created, so a listener set later does not
            // apply to existing holders.
            if (getItemClickListener() != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The position is read at click time, because the holder may have been
                        // rebound to another row since creation.
                        getItemClickListener().onItemClick(OnlineTeachListRVAdapter.this, view, holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, with 0 for any position past the end, so they do not follow an
        // item when rows are inserted or removed.
        return getItemCount() > position ? position : 0;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(OnlineTeachListRVAdapter adapter, View rootView, int position);
    }

    protected class ViewHold extends RecyclerView.ViewHolder {
        private TextView mTvSubject;
        private TextView mTvExamTitle;
        private TextView mTvCreateTime;
        private TextView mTvClassName;
        private TextView mTvLecture;

        public ViewHold(View view) {
            super(view);
            mTvSubject = ((TextView) view.findViewById(R.id.tv_subject));
            mTvExamTitle = ((TextView) view.findViewById(R.id.tv_exam_title));
            mTvCreateTime = ((TextView) view.findViewById(R.id.tv_create_time));
            mTvClassName = ((TextView) view.findViewById(R.id.tv_class_name));
            mTvLecture = ((TextView) view.findViewById(R.id.tv_lecture));
        }
    }
}
