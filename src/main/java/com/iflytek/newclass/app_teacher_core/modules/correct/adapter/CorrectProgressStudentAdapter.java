/*
 * Shows a list of CorrectProgressStudentModel rows, with one CorrectProgressStudentViewHolder for
 * each row.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressStudentModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.vh.CorrectProgressStudentViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CorrectProgressStudentAdapter extends RecyclerArrayAdapter<CorrectProgressStudentModel> {

  public CorrectProgressStudentAdapter(Context context) {
    super(context);
  }

  @Override
  public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is ignored, so every row uses the teac_item_correct_student layout; attachToRoot
    // false leaves adding the view to the RecyclerView.
    return new CorrectProgressStudentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_correct_student, parent, false));
  }
}
