/*
 * Binds one question cell of a per-question progress grid: a RoundProgressBar filled to
 * correctProgress, the question's sort number and an optional upload status label. Taps go to
 * IOnQuestionStuCorrectListener with the holder's current adapter position.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.forward.androids.views.RoundProgressBar;

import com.iflytek.module_mark_homework.modules.correct.interfaces.IOnQuestionStuCorrectListener;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;
import com.iflytek.newclass.app_teacher_core.R;

class QuestionViewHolder extends BaseViewHolder {
    public RoundProgressBar pb;
    public TextView tv_index,tv_status;

    IOnQuestionStuCorrectListener mIOnQuestionStuCorrectListener;
    private View rl_container;

    public QuestionViewHolder(View view, IOnQuestionStuCorrectListener mIOnQuestionStuCorrectListener) {
        super(view);
        this.mIOnQuestionStuCorrectListener = mIOnQuestionStuCorrectListener;
        pb = view.findViewById(R.id.pb);
        tv_index = view.findViewById(R.id.tv_index);
        tv_status = view.findViewById(R.id.tv_status);
        rl_container = view.findViewById(R.id.rl_container);
    }

    @Override
    public void setData(ProgressListForTopicModel model, int position) {

        // Only a progress of exactly 0 gets the grey400transparent colour; 100 and every value in
        // between use the same #00B4FF.
        if(model.correctProgress==100){
            pb.setProgressColor(Color.parseColor("#00B4FF"));
        }else if(model.correctProgress==0){
            pb.setProgressColor(ContextCompat.getColor(pb.getContext(), R.color.grey400transparent));
        }else{
            pb.setProgressColor(Color.parseColor("#00B4FF"));
        }

        // The label is made visible first so a recycled cell hidden by an earlier bind can show a
        // status again. Status 2 shows "上传中", status 4 shows "失败", and any other status hides the
        // label.
        tv_status.setVisibility(View.VISIBLE);
        if(model.status==2){
            tv_status.setText("上传中");
            tv_status.setTextColor(Color.parseColor("#00B4FF"));
        }else if(model.status==4){
            tv_status.setText("失败");
            tv_status.setTextColor(Color.parseColor("#FFAD10"));
        }else{
            tv_status.setVisibility(View.GONE);
        }
        pb.setProgress((float) model.correctProgress);

        tv_index.setText(String.valueOf(model.sort));

        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mIOnQuestionStuCorrectListener!=null){
                    // getAdapterPosition is read at tap time, so it reflects moves since binding
                    // and is RecyclerView.NO_POSITION once the item has been removed.
                    mIOnQuestionStuCorrectListener.onItemClick(model, getAdapterPosition());
                }
            }
        });
    }
}
