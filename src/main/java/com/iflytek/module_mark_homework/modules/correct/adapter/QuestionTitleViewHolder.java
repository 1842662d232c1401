/*
 * Binds a question heading row. The first row also shows the tv_ing and tv_undo labels, later rows
 * hide those and tv_done, and every row gets a title built from the question's sort number and
 * type name.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;
import com.iflytek.newclass.app_teacher_core.R;

class QuestionTitleViewHolder extends BaseViewHolder {
    public TextView tv_title;
    public QuestionTitleViewHolder(View view) {
        super(view);
        tv_title = view.findViewById(R.id.tv_title);
    }
    @Override
    public void setData(ProgressListForTopicModel model, int position) {
        if(position==0){
            itemView.findViewById(R.id.tv_ing).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.tv_undo).setVisibility(View.VISIBLE);
        }else{
            itemView.findViewById(R.id.tv_ing).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_undo).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_done).setVisibility(View.GONE);
        }
        // sort is passed through StringUtils.num2Chinese and wrapped between "第" and "题、 ",
        // followed by the type name.
        tv_title.setText("第" + StringUtils.num2Chinese(model.sort) + "题、 "+model.questionTypeName);
    }
}
