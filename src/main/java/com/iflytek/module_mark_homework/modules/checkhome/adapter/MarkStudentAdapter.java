/*
 * Shows students as tappable name labels in a RecyclerView and highlights the one flagged current.
 * The list of CorrectStudentModel comes from the constructor or from setDatas, and each bind reads
 * the wrapped student entity for its name and its isCurr flag. Taps are reported by position to
 * the listener set through setOnStudentClickListener; with no listener set, taps do nothing.
 */
package com.iflytek.module_mark_homework.modules.checkhome.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.icola.lib_base.db.entity.CorrectStudentEntity;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.List;

public class MarkStudentAdapter extends RecyclerView.Adapter<MarkStudentAdapter.StudentHolder> {
    List<CorrectStudentModel> mStudentInfos;

    OnStudentClickListener mOnStudentClickListener;

    public MarkStudentAdapter(List<CorrectStudentModel> studentInfos) {
        mStudentInfos = studentInfos;

    }

    /**
     * A null list is ignored and the old data stays, so mStudentInfos can only be null if the
     * constructor was given null.
     */
    public void setDatas(List<CorrectStudentModel> studentInfos) {
        if (studentInfos != null) {
            mStudentInfos = studentInfos;
            notifyDataSetChanged();
        }
    }

    @Override
    public StudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mark_item_mark_student, parent, false));
    }

    @Override
    public void onBindViewHolder(StudentHolder holder, final int position) {
        CorrectStudentEntity mStudentEntity = mStudentInfos.get(position).mStudentEntity;
        holder.mStudentTv.setText(mStudentEntity.stu_name);

        // Set on every bind, to true or false, so a recycled holder never keeps the previous
        // student's selected state.
        holder.mStudentTv.setSelected(mStudentEntity.isCurr);
        holder.mStudentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnStudentClickListener != null) {
                    // Reports the position captured when this row was bound, so the third label
                    // reports 2.
                    mOnStudentClickListener.onStudentClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStudentInfos.size();
    }


    public class StudentHolder extends RecyclerView.ViewHolder {
        public TextView mStudentTv;

        public StudentHolder(View itemView) {
            super(itemView);
            mStudentTv = (TextView) itemView.findViewById(R.id.student_tv);
        }
    }

    public interface OnStudentClickListener {
        void onStudentClick(int position);
    }

    public void setOnStudentClickListener(OnStudentClickListener onStudentClickListener) {
        this.mOnStudentClickListener = onStudentClickListener;
    }
}
