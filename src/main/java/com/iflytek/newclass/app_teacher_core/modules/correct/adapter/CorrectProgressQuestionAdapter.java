/*
 * Shows a list of CorrectProgressQuestionModel rows, with one CorrectProgressQuestionViewHolder
 * for each row.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressQuestionModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.vh.CorrectProgressQuestionViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CorrectProgressQuestionAdapter extends RecyclerArrayAdapter<CorrectProgressQuestionModel> {
  public CorrectProgressQuestionAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

    // viewType is ignored, so every row uses the teac_item_correct_question layout; attachToRoot
    // false leaves adding the view to the RecyclerView.
    return new CorrectProgressQuestionViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.teac_item_correct_question, parent, false));
  }
}
