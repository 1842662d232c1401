/*
 * Binds one student row of the correction list. It shows the student's name, and the grade slot
 * shows a score, a status label or nothing, chosen by the nested student model's type and submit
 * status. Row taps go to the shared IOnCorrectItemClickListener. Each bind captures the row model
 * in a new click handler, so a recycled holder always acts on its latest row.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.module_mark_homework.modules.correct.interfaces.IOnCorrectItemClickListener;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;
import com.iflytek.module_mark_homework.modules.correct.model.RefractorCorrectModel;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.List;

class CorrectViewHolder extends BaseCorrectViewHolder {

    LinearLayout rl_container;
    TextView tv_name, tv_grade;
    View divider;

    List<RefractorCorrectModel> mDatas;
    IOnCorrectItemClickListener mIOnCorrectItemClickListener;

    public CorrectViewHolder(View view, List<RefractorCorrectModel> mDatas, IOnCorrectItemClickListener mIOnCorrectItemClickListener) {
        super(view);
        rl_container = view.findViewById(R.id.rl_container);
        tv_name = view.findViewById(R.id.tv_name);
        tv_grade = view.findViewById(R.id.tv_grade);
        divider = view.findViewById(R.id.divider);
        this.mDatas = mDatas;
        this.mIOnCorrectItemClickListener = mIOnCorrectItemClickListener;
    }

    @Override
    public void setData(RefractorCorrectModel model, int position) {
        final CorrectStudentModel mCorrectStudentModel = model.mCorrectStudentModel;
        // Every write to the text views and visibilities below needs a non-null student entity;
        // the click handler is attached either way.
        if(mCorrectStudentModel.mStudentEntity!=null){
            tv_name.setText(mCorrectStudentModel.mStudentEntity.stu_name);
            // Visibility and text are reset first because a recycled holder may still carry GONE
            // or INVISIBLE from a type 4, 6 or 7 row, or an old label. A type matched by no case
            // ends with a visible but empty grade slot.
            tv_grade.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tv_grade.setText("");

            // Type 1 shows stu_score in #FF5050. Types 2 and 3 show "失败" in #FFAD10 when
            // submitStatus is 4 and "批改" in #00B4FF otherwise. Type 5 picks "通过" or "不通过" by
            // isAdopt. Types 4, 6 and 7 hide the grade and keep the divider's space.
            switch (mCorrectStudentModel.type){
                case 1:
                    tv_grade.setTextColor(Color.parseColor("#FF5050"));
                    tv_grade.setText(String.valueOf(mCorrectStudentModel.mStudentEntity.stu_score));
                    break;
                case 2:
                    if(mCorrectStudentModel.submitStatus== 4){
                        tv_grade.setTextColor(Color.parseColor("#FFAD10"));
                        tv_grade.setText("失败");
                    }else if(mCorrectStudentModel.submitStatus== 2 || mCorrectStudentModel.submitStatus== 3){
                        tv_grade.setTextColor(Color.parseColor("#00B4FF"));
                        tv_grade.setText("批改");
                    }else{
                        tv_grade.setTextColor(Color.parseColor("#00B4FF"));
                        tv_grade.setText("批改");
                    }
                    break;
                case 3:
                    if(mCorrectStudentModel.submitStatus== 4){
                        tv_grade.setTextColor(Color.parseColor("#FFAD10"));
                        tv_grade.setText("失败");
                    }else if(mCorrectStudentModel.submitStatus== 2 || mCorrectStudentModel.submitStatus== 3){
                        tv_grade.setTextColor(Color.parseColor("#00B4FF"));
                        tv_grade.setText("批改");
                    }else{
                        tv_grade.setTextColor(Color.parseColor("#00B4FF"));
                        tv_grade.setText("批改");
                    }
                    break;
                case 4:
                    tv_grade.setVisibility(View.GONE);
                    divider.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    if(!mCorrectStudentModel.isAdopt){
                        tv_grade.setTextColor(Color.parseColor("#FF5050"));
                        tv_grade.setText("不通过");
                    }else{
                        tv_grade.setTextColor(Color.parseColor("#12D062"));
                        tv_grade.setText("通过");
                    }
                    break;
                case 6:
                case 7:
                    tv_grade.setVisibility(View.GONE);
                    divider.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types 4, 5 and 6 ignore taps; type 7 still reaches the listener although its
                // grade slot is hidden like 4 and 6.
                if(mCorrectStudentModel.type==4 || mCorrectStudentModel.type==5 || mCorrectStudentModel.type==6){
                    return;
                }
                if(mIOnCorrectItemClickListener!=null){
                    // The listener gets the list and position stored in the row model, not the
                    // holder's adapter position, so they index whatever collection the model was
                    // built from.
                    mIOnCorrectItemClickListener.onItemClickListener(model.mCorrectStudentModels,model.position);
                }
            }
        });
    }
}
