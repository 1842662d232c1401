/*
 * Lays out students two per row for a tablet sticky-header list. rebuildPages cuts each of the
 * five StudentInfo status lists into pairs, with an odd last student alone, and stores the rows in
 * the inherited studentMap under consecutive positions. Row type, binding, header id and header
 * text all read studentMap by position, using the row's first student for the status and id
 * checks. Holders keep the row's students and map clicks on the left or right half to the first or
 * second of them.
 */
package com.iflytek.lessoncoach.ui.main.adapter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.Student;
import com.iflytek.lessoncoach.model.StudentInfo;
import com.iflytek.lessoncoach.ui.main.widget.EmptyStuItemView;
import com.iflytek.lessoncoach.ui.main.widget.StuItemView;
import com.iflytek.lessoncoach.ui.main.widget.TabletInfoStuItemView;
import com.iflytek.lessoncoach.ui.main.widget.TabletInfoStuItemView2;

import java.util.List;

public class TabletStuAdapter extends BaseAdapter {
    private static final String TAG = "TabletStuAdapter";
    /**
     * Supplies the status lists for the header titles and counts; replaced only by a non-null
     * updateData argument.
     */
    private StudentInfo studentInfo;

    /**
     * Build a Adapter
     *
     * @param context     Adapter's context.
     * @param studentInfo final data which shown on the adapter.
     */
    public TabletStuAdapter(Context context, StudentInfo studentInfo) {
        super(context);
        if (studentInfo != null) {
            this.studentInfo = studentInfo;
        }
        // Runs even for a null studentInfo: the first getter call then throws inside rebuildPages,
        // which logs it and leaves an empty map, so no rows show until updateData.
        rebuildPages();
    }

    private void rebuildPages() {
        // The map is cleared in place rather than replaced, so a caller holding it from
        // getStudentMap sees the new rows.
        if (studentMap != null) {
            studentMap.clear();
        } else {
            studentMap = new SimpleArrayMap<>();
        }
        // A null group list is skipped. Any other failing group stops the groups after it. Rows
        // already added stay in the map.
        try {
            // Each status list starts its own rows, so a row never mixes two lists; the call order
            // fixes the row order.
            addStudentPairs(studentInfo.getmAttentionList());
            addStudentPairs(studentInfo.getmDeclineList());
            addStudentPairs(studentInfo.getmFluctuationList());
            addStudentPairs(studentInfo.getmCriticalList());
            addStudentPairs(studentInfo.getmNormalList());
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    private void addStudentPairs(List<Student> studentList) {
        if (studentList == null) {
            return;
        }
        // The row count is half the size rounded up, so 5 students give 2, then 3. The count == 1
        // case raises a two-student list to 2, but the loop still stops once index reaches the
        // size, which leaves one row.
        int count = studentList.size() / 2;
        if (0 != (studentList.size() % 2) || count == 1) {
            count++;
        }
        // New keys follow on from the rows already added, so 5 attention students take keys 0–2
        // and the decline list starts at 3.
        int start = studentMap.size();
        for (int i = 0, index = 0; i < count && index != studentList.size(); i++, index += 2) {
            if ((index + 2) > studentList.size()) {
                // A leftover last student gets a one-element row. Rows are subList views of the
                // source list, so that list must not be structurally changed before the next
                // rebuild.
                studentMap.put(i + start, studentList.subList(index, index + 1));
                break;
            }
            studentMap.put(start + i, studentList.subList(index, index + 2));
        }
    }

    @Override
    public void updateData(StudentInfo studentInfo) {
        if (studentInfo != null) {
            this.studentInfo = studentInfo;
            rebuildPages();
        }
        // Notifies even for a null argument, which redraws the existing rows.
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
                view = new TabletInfoStuItemView(context);
                break;
            case 2:
                view = new TabletInfoStuItemView2(context);
                break;
        }
        // The listener is captured at creation, so holders made before setOnItemClickListener keep
        // the earlier one.
        return new ItemViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A stored row always holds one or two students; the second is passed as null for a
        // single-student row.
        Student student = studentMap.get(position).get(0);
        ((ItemViewHolder) holder).setStudents(studentMap.get(position));
        if (studentMap.get(position).size() == 2) {
            ((ItemViewHolder) holder).stuItemView.onFillTabletView(student, studentMap.get(position).get(1));
        } else {
            ((ItemViewHolder) holder).stuItemView.onFillTabletView(student, null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for a missing row or a first student with an empty user id, 1 for a pair and 2
        // for a lone student, so 5 students give types 1, 1, 2; these must match
        // onCreateViewHolder's cases.
        return studentMap.get(position) == null ? 0 : TextUtils.isEmpty(studentMap.get(position).get(0).getmUserId()) ? 0 : studentMap.get(position).size() == 2 ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        return studentMap != null ? studentMap.size() : 0;
    }

    @Override
    public long getHeaderId(int position) {
        return studentMap.get(position).get(0).getmStatus().getId();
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

        // Title and count come from the whole status list, so 5 normal students show a count of 5
        // over their 3 rows.
        Student.StudentStatus status = studentMap.get(position).get(0).getmStatus();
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
        // The count is hidden when the list's first student has no user id.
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
        OnItemClickListener onItemClickListener;
        List<Student> students = null;

        /**
         * Build a ItemViewHolder
         *
         * @param itemView            the tablet student item view
         * @param onItemClickListener adapter's single click listener.
         */
        public ItemViewHolder(StuItemView itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            this.stuItemView = itemView;

            // Either half may be missing from the layout; initViewClick ignores a null view.
            View leftView = itemView.findViewById(R.id.left_stu_info_view);
            View rightView = itemView.findViewById(R.id.right_stu_info_view);

            // Flags 1 and 2 are one-based indexes into students for the left and right follow
            // views.
            initViewClick(leftView, 1);
            initViewClick(rightView, 2);
        }

        private void initViewClick(View view, final int flag) {
            if (view != null) {
                view.setOnClickListener(this);
                TextView followTv = (TextView) view.findViewById(R.id.stu_follow_tv);
                if (followTv != null) {
                    followTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Guarded by the list size, so a follow click on the right half of a
                            // one-student row is ignored.
                            if (onItemClickListener != null && students != null && students.size() >= flag) {
                                onItemClickListener.onAttentionClick(v, getAdapterPosition(), students.get(flag - 1));
                            }
                        }
                    });
                }
            }

        }

        @Override
        public void onClick(View v) {
            // Any view other than the left half is treated as the right half and needs a second
            // student.
            if (v.getId() == R.id.left_stu_info_view) {
                if (onItemClickListener != null && students != null && students.size() >= 1) {
                    onItemClickListener.onItemClick(v, getAdapterPosition(), students.get(0));
                }
            } else {
                if (onItemClickListener != null && students != null && students.size() >= 2) {
                    onItemClickListener.onItemClick(v, getAdapterPosition(), students.get(1));
                }
            }
        }

        /**
         * set Data of this ItemViewHolder
         *
         * @param students data of this ItemViewHolder
         */
        public void setStudents(List<Student> students) {
            // Set on every bind, so clicks report the students this recycled holder shows now.
            this.students = students;
        }
    }


}
