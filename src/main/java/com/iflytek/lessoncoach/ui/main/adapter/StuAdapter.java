/*
 * Feeds a sticky-header RecyclerView with one row per student, taken from a StudentInfo whose five
 * status lists are joined into one list. The constructor and updateData both rebuild that list,
 * and row type, header id and header text are then all read from it by position. Rows with a null
 * student or an empty user id get an EmptyStuItemView, all others an InfoStuItemView. Each row's
 * holder keeps its bound Student and reports row and follow clicks to the listener held by
 * BaseAdapter.
 */
package com.iflytek.lessoncoach.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.model.StudentInfo;
import com.iflytek.lessoncoach.ui.main.widget.EmptyStuItemView;
import com.iflytek.lessoncoach.ui.main.widget.InfoStuItemView;
import com.iflytek.lessoncoach.ui.main.widget.StuItemView;

import java.util.ArrayList;
import java.util.List;

public class StuAdapter extends BaseAdapter {

    /**
     * Replaced only together with a rebuild of students, so the header counts and the rows always
     * come from the same StudentInfo.
     */
    private StudentInfo studentInfo;
    /**
     * Flattened rows; stays null until a non-null StudentInfo arrives, and getItemCount then
     * reports 0.
     */
    private List<Student> students = null;

    /**
     * Build a Adapter
     *
     * @param context     Adapter's context.
     * @param studentInfo final data which shown on the adapter.
     */
    public StuAdapter(Context context, StudentInfo studentInfo) {
        super(context);
        if (studentInfo != null) {
            this.studentInfo = studentInfo;
            buildAllList();
        }

    }

    /**
     * Refills the same list instance rather than making a new one, then hands it to StudentInfo as
     * its all-students list. The addAll order fixes the row order and keeps each status
     * contiguous, so rows of one status return the same header id side by side: with 2 attention,
     * 1 fluctuation and 3 normal students and the other lists empty, rows 0–1 are attention, row 2
     * fluctuation and rows 3–5 normal.
     */
    private void buildAllList() {
        if (students == null) {
            students = new ArrayList<>();
        } else {
            students.clear();
        }

        students.addAll(this.studentInfo.getmAttentionList());
        students.addAll(this.studentInfo.getmDeclineList());
        students.addAll(this.studentInfo.getmFluctuationList());
        students.addAll(this.studentInfo.getmCriticalList());
        students.addAll(this.studentInfo.getmNormalList());
        this.studentInfo.setmAllList(students);
    }

    @Override
    public void updateData(StudentInfo studentInfo) {
        if (studentInfo != null) {
            this.studentInfo = studentInfo;
            buildAllList();
        }
        // Notifies even when the argument is null, so the old rows are simply redrawn.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StuItemView view = null;
        switch (viewType) {
            case 0:
                view = new EmptyStuItemView(context);
                break;
            case 1:
                view = new InfoStuItemView(context);
                break;
        }
        // The listener is captured here, so holders made before setOnItemClickListener keep the
        // earlier value; while that value is null, their clicks are dropped.
        return new ItemViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's student is set before filling, so a later click reports the student bound
        // now and not one from the recycled row's earlier use.
        Student student = students.get(position);
        ((ItemViewHolder) holder).setStudent(student);
        ((ItemViewHolder) holder).stuItemView.onFillView(student);
    }

    @Override
    public int getItemViewType(int position) {

        // Type 0 for a null student or one with an empty user id, otherwise 1; these values must
        // match the cases in onCreateViewHolder.
        return students.get(position) != null ? TextUtils.isEmpty(students.get(position).getmUserId()) ? 0 : 1 : 0;
    }

    @Override
    public int getItemCount() {
        return students != null ? students.size() : 0;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the row student's status id, so all rows of one status return the same
        // id.
        return students.get(position).getmStatus().getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.adapter_stu_type_item, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView typeTv = (TextView) holder.itemView.findViewById(R.id.stu_type_tv);
        TextView countTv = (TextView) holder.itemView.findViewById(R.id.stu_count_tv);

        // The header takes its title and count from the whole status list in studentInfo that
        // matches this row's status, not from the flattened rows.
        Student.StudentStatus status = students.get(position).getmStatus();
        switch (status) {
            case NORMAL:
                bindHeaderText(countTv, typeTv, context.getString(R.string.lesson_normal_stu_title_str), studentInfo.getmNormalList());
                break;
            case DECLINE:
                bindHeaderText(countTv, typeTv, context.getString(R.string.lesson_decline_stu_title_str), studentInfo.getmDeclineList());
                break;
            case ATTENTION:
                bindHeaderText(countTv, typeTv, context.getString(R.string.lesson_attention_stu_title_str), studentInfo.getmAttentionList());
                break;
            case FLUCUATION:
                bindHeaderText(countTv, typeTv, context.getString(R.string.lesson_fluction_stu_title_str), studentInfo.getmFluctuationList());
                break;
            case CRITICAL:
                bindHeaderText(countTv, typeTv, context.getString(R.string.lesson_critical_stu_title_str), studentInfo.getmCriticalList());
                break;
        }

    }

    private void bindHeaderText(TextView countTv, TextView typeTv, String title, List<Student> students) {
        if (students == null || students.size() == 0) {
            return;
        }
        // The count is hidden when the list's first student has no user id; otherwise it shows the
        // list size, so 3 normal students give a count of 3.
        countTv.setVisibility(!TextUtils.isEmpty(students.get(0).getmUserId()) ? View.VISIBLE : View.GONE);
        countTv.setText(context.getString(R.string.lesson_stu_count_index_str, String.valueOf(students.size())));
        typeTv.setText(title);
    }

    /**
     * ViewHolder for StuItemView
     * reused for the entire adapter.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private StuItemView stuItemView;
        private OnItemClickListener onItemClickListener;

        private Student student = null;

        /**
         * Build a ItemViewHolder
         *
         * @param itemView            the student item view
         * @param onItemClickListener adapter's single click listener.
         */
        public ItemViewHolder(StuItemView itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            this.stuItemView = itemView;
            // Whole-row clicks go to onItemClick; the follow view, when the layout has one, goes
            // to onAttentionClick.
            stuItemView.setOnClickListener(this);

            View followTv = itemView.findViewById(R.id.stu_follow_tv);
            if (followTv != null) {
                followTv.setOnClickListener(this);
            }
            this.stuItemView = itemView;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener was given; the position comes from
            // getAdapterPosition at click time.
            if (v.getId() == R.id.stu_follow_tv) {
                if (onItemClickListener != null)
                    onItemClickListener.onAttentionClick(v, getAdapterPosition(), student);
            } else {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, getAdapterPosition(), student);
            }
        }

        /**
         * set Data of this ItemViewHolder
         *
         * @param student data of this ItemViewHolder
         */
        public void setStudent(Student student) {
            this.student = student;
        }
    }


}
