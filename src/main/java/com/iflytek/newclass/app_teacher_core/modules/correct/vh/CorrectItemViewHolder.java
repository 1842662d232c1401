/*
 * Binds one student row of the correction list: the name, an optional score, a dimmed or full
 * avatar and an action button. The button's text and style come from mCorrectStatus and
 * mSubmitStatus. Clicking the button reports the row's adapter position to the PositionCallback
 * given to the constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.vh;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.correct.callback.PositionCallback;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectItemModel;

/**
 * @description: 批改学生列表-答题结果item
 */
public class CorrectItemViewHolder extends CorrectListBaseViewHolder {

    private ImageView avatarView;
    private TextView nameView, operateView, scoreView;

    @Override
    public void setData(Object o) {
        // Any model other than CorrectItemModel fails this cast with a ClassCastException.
        bind((CorrectItemModel) o);
    }
    PositionCallback listener;
    public CorrectItemViewHolder(View itemView, PositionCallback listener) {
        super(itemView);
        this.listener = listener;
        // Child views are looked up once here and reused on every bind.
        scoreView = (TextView) $(R.id.tv_score);
        nameView = (TextView) $(R.id.tv_name);
        operateView = (TextView) $(R.id.tv_operate);
        avatarView = (ImageView) $(R.id.iv_avatar);
    }

    public void bind(final CorrectItemModel model) {
        super.setData(model);
        // The score appears only for correct status 2 and is formatted by CommonUtils.getNumber
        // with 1 as its second argument.
        if (model.mCorrectStatus == 2){
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(String.valueOf(CommonUtils.getNumber(model.mStuScore,1)));
        }else {
            scoreView.setVisibility(View.GONE);
        }

        // Holders are recycled, so both branches set alpha; otherwise a row bound with status 3
        // would leave a later row dimmed.
        if (model.mCorrectStatus == 3){
            avatarView.setAlpha(0.5f);
        }else {
            avatarView.setAlpha(1.0f);
        }
        operateView.setVisibility(View.VISIBLE);
        // Under status 1, submit status 2 or 3 shows "提交中", 4 shows a white "重新提交" on the failed
        // background, and any other value shows "批改".
        if(model.mCorrectStatus == 1){
            if (model.mSubmitStatus == 2 || model.mSubmitStatus == 3){
                operateView.setTextColor(Color.parseColor("#05C1AE"));
                operateView.setText("提交中");
                operateView.setBackgroundResource(R.drawable.teac_border_correct_list_item);
            }else if(model.mSubmitStatus == 4){//结果提交失败
                operateView.setText("重新提交");
                operateView.setTextColor(Color.WHITE);
                operateView.setBackgroundResource(R.drawable.teac_border_correct_list_item_failed);
            }else{
                operateView.setTextColor(Color.parseColor("#05C1AE"));
                operateView.setText("批改");
                operateView.setBackgroundResource(R.drawable.teac_border_correct_list_item);
            }
        } else if(model.mCorrectStatus == 2){
            operateView.setTextColor(Color.parseColor("#05C1AE"));
            operateView.setText("重批");
            operateView.setBackgroundResource(R.drawable.teac_border_correct_list_item);
        }else{
            // Any other status hides the button, but the click listener below is still attached.
            operateView.setVisibility(View.GONE);
        }
        // getAdapterPosition is read when the click happens, not at bind time, so the position
        // stays right after items move.
        operateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(getAdapterPosition());
                }
            }
        });
        nameView.setText(model.name);
    }
}
