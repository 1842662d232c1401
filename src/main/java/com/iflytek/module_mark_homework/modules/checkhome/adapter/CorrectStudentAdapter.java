/*
 * A RecyclerView adapter for the list of students on the current topic, showing each name with an
 * arrow. The row for the current student is highlighted. Once a student's answer is corrected, the
 * result type or the score picks the text color and arrow icon. Taps on a name report the row's
 * adapter position to an optional listener. The adapter keeps the caller's list by reference, so
 * the caller's changes show after a notify call.
 */
package com.iflytek.module_mark_homework.modules.checkhome.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.module_mark_homework.modules.checkhome.interfaces.OnItemClickListener;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CorrectStudentAdapter extends RecyclerView.Adapter<CorrectStudentAdapter.CorrectStudentViewHolder> {
    /**
     * Held by reference; delete and clear change the caller's list directly.
     */
    private List<ProgressListForTopicModel.StudentInfo> mStudentInfos;
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CorrectStudentAdapter(List<ProgressListForTopicModel.StudentInfo> studentInfos) {
        this.mStudentInfos = studentInfos;
    }

    /**
     * 刷新数据
     */
    public void update(List<ProgressListForTopicModel.StudentInfo> studentInfos) {
        this.mStudentInfos = studentInfos;
        notifyDataSetChanged();
    }

    /**
     * 删除指定学生
     */
    private void delete(int position) {
        if (!CommonUtils.isEmpty(mStudentInfos)) {
            mStudentInfos.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Re-binds one row after the caller has changed that student's fields in place.
     */
    public void update(int position){
        notifyItemChanged(position);
    }

    /**
     * 清空
     */
    public void clear() {
        if (!CommonUtils.isEmpty(mStudentInfos)) {
            mStudentInfos.clear();
        }
    }

    @Override
    public CorrectStudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CorrectStudentViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mark_item_correct_student, parent, false));
    }

    @Override
    public void onBindViewHolder(CorrectStudentViewHolder holder, int position) {
        holder.setData(mStudentInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return CommonUtils.isEmpty(mStudentInfos) ? 0 : mStudentInfos.size();
    }

    class CorrectStudentViewHolder extends RecyclerView.ViewHolder {
        /**
         * A cache of parsed color strings for each view holder, so repeated binds don't parse them
         * again.
         */
        private Map<String, Integer> mColors = new HashMap<>();

        public TextView tv_student_name;
        public ImageView iv_arrow;

        public CorrectStudentViewHolder(View itemView) {
            super(itemView);
            tv_student_name = itemView.findViewById(R.id.tv_student_name);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
        }

        public void setData(ProgressListForTopicModel.StudentInfo studentInfo) {
            tv_student_name.setText(studentInfo.mStuName);
            // The current/other look is applied first; a corrected result below overrides the text
            // color and arrow icon.
            if (studentInfo.mIsCurr) {
                itemView.setBackgroundColor(Color.WHITE);
                tv_student_name.setTextColor(getColor("#333333"));
                iv_arrow.setVisibility(View.VISIBLE);
                iv_arrow.setImageResource(R.mipmap.mark_ic_correct_arrow_right_normal);
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT);
                tv_student_name.setTextColor(getColor("#666666"));
                iv_arrow.setVisibility(View.GONE);
            }
            if (studentInfo.isCorrected) {
                // Codes 1, 2 and 4 choose right, wrong and half directly; any other code falls
                // back to comparing scores.
                switch (studentInfo.mResultType) {
                    case 1:
                        tv_student_name.setTextColor(getColor("#00CC56"));
                        iv_arrow.setImageResource(R.mipmap.mark_ic_correct_arrow_right_right);
                        break;
                    case 2:
                        tv_student_name.setTextColor(getColor("#FF5050"));
                        iv_arrow.setImageResource(R.mipmap.mark_ic_correct_arrow_right_wrong);
                        break;
                    case 4:
                        tv_student_name.setTextColor(getColor("#FFAD10"));
                        iv_arrow.setImageResource(R.mipmap.mark_ic_correct_arrow_right_half);
                        break;
                    default:
                        // Example: a total of 5 with a score of 5 is right, 0 is wrong, and 3 is
                        // half.
                        if (studentInfo.mStuScore == studentInfo.mTotalScore) { // 满分
                            tv_student_name.setTextColor(getColor("#00CC56"));
                            // For a non-current row the arrow stays hidden, but its icon is still
                            // set for when the row becomes current.
                            iv_arrow.setImageResource(R.mipmap.mark_ic_correct_arrow_right_right);
                        } else if (studentInfo.mStuScore == 0) { // 0分
                            tv_student_name.setTextColor(getColor("#FF5050"));
                            iv_arrow.setImageResource(R.mipmap.mark_ic_correct_arrow_right_wrong);
                        } else {
                            tv_student_name.setTextColor(getColor("#FFAD10"));
                            iv_arrow.setImageResource(R.mipmap.mark_ic_correct_arrow_right_half);

                        }
                        break;
                }
            }

            // A new listener on each bind. The position is read at tap time, so it stays correct
            // after removals, and it can be RecyclerView.NO_POSITION for a row being removed.
            tv_student_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

        /**
         * 获取颜色
         */
        private int getColor(String colorStr) {
            Integer color = mColors.get(colorStr);
            if (color != null) {
                return color;
            }
            color = Color.parseColor(colorStr);
            mColors.put(colorStr, color);
            return color;
        }

    }
}
