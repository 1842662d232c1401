package com.iflytek.lessoncoach.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.lessoncoach.R;
import com.iflytek.lessoncoach.model.Student;

import java.util.List;

/**
 * Displays the students of one group,
 * highlighting the selected one.
 */
public class StuGroupItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter for the students of a single group.
     */
    protected Context context;
    public OnItemClickListener itemClickListener;
    protected LayoutInflater inflater = null;

    private List<Student> students = null;
    private String selectedUserId;

    /**
     * Build a Adapter
     *
     * @param context Adapter's context.
     */
    public StuGroupItemAdapter(Context context, List<Student> list, String selectedUserId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        students = list;
        // The selected user id may be null, in which case no student is highlighted.
        this.selectedUserId = selectedUserId;
    }

    /**
     * Notify data has been updated
     *
     * @param selectedUserId new selectedUserId
     */
    public void setSelectedUserId(String selectedUserId) {
        this.selectedUserId = selectedUserId;
        // Re-binds every row so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    /**
     * Replaces the students shown; the rows are re-bound by the next setSelectedUserId.
     *
     * @param list new students
     */
    public void setStudents(List<Student> list) {
        students = list;
    }

    /**
     * Interface definition for a callback to be invoked when an item has been clicked.
     */
    public interface OnItemClickListener {
        /**
         * Called when an item has been clicked.
         *
         * @param position The position of the stu item which has been clicked.
         * @param student  The student data
         */
        void onClick(int position, Student student);
    }

    /**
     * setter method for onItemClickListener
     *
     * @param itemClickListener method we wish to set
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_stu_group_item, parent, false);
        // The listener is captured when the holder is created, so it must be set before the list
        // is laid out.
        return new ItemViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Student student = students.get(position);
        ItemViewHolder ivh = (ItemViewHolder) holder;
        ivh.setStudent(student);

        TextView nameTv = (TextView) ivh.stuItemView.findViewById(R.id.stu_name_tv);
        nameTv.setText(student.getmUserName());
        // getmUserId must be non-null, or equals throws. The selected student gets the first color
        // and all others get the second.
        if (student.getmUserId().equals(selectedUserId)) {
            nameTv.setTextColor(Color.parseColor("#3fc1c6"));
        } else {
            nameTv.setTextColor(Color.parseColor("#212426"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return students == null ? 0 : students.size();
    }

    /**
     * ItemViewHolder
     * reused for the entire adapter.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View stuItemView;
        private OnItemClickListener onItemClickListener;

        private Student student = null;

        /**
         * Build a ItemViewHolder
         *
         * @param itemView            the student item view
         * @param onItemClickListener adapter's single click listener.
         */
        public ItemViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;
            this.stuItemView = itemView;
            stuItemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // There is no null check here, so clicks throw if no listener was set before the
            // holder was created. The position can be NO_POSITION.
            onItemClickListener.onClick(getAdapterPosition(), student);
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
