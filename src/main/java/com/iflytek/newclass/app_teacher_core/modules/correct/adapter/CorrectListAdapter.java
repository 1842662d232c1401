/*
 * Feeds a RecyclerView with CorrectListBaseModel rows that mix titles, thin and thick separator
 * lines, and answer items. getViewType returns each model's mType, and OnCreateViewHolder turns
 * that number into a holder and layout, so both must agree on the values 1 to 4. The two callbacks
 * given at construction are handed on to the holders that use them.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.correct.callback.PositionCallback;
import com.iflytek.newclass.app_teacher_core.modules.correct.callback.TitleCallback;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectListBaseModel;
import com.iflytek.newclass.app_teacher_core.modules.correct.vh.CorrectItemViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.correct.vh.CorrectThickLineViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.correct.vh.CorrectThinLineViewHolder;
import com.iflytek.newclass.app_teacher_core.modules.correct.vh.CorrectTitleViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class CorrectListAdapter extends RecyclerArrayAdapter<CorrectListBaseModel> {
  /**
   * Passed only to title holders, created for type 1.
   */
  private TitleCallback    titleListener;
  /**
   * Passed only to item holders, created for type 4.
   */
  private PositionCallback answerListener;

  public CorrectListAdapter(Context context, TitleCallback listener, PositionCallback callback) {
    super(context);
    this.titleListener = listener;
    this.answerListener = callback;
  }

  @Override
  public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      //不同的viewtype，对应不同的显示效果
      case 1:
        return new CorrectTitleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teac_item_correct_title, parent, false), titleListener);
      case 2:
        return new CorrectThinLineViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teac_item_correct_thin, parent, false));
      case 3:
        return new CorrectThickLineViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teac_item_correct_thick, parent, false));
      case 4:
        return new CorrectItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teac_item_correct_item, parent, false), answerListener);
      // Any type outside 1 to 4 falls back to a CorrectThinLineViewHolder built over the item
      // layout.
      default:
        return new CorrectThinLineViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teac_item_correct_item, parent, false));
    }
  }

  @Override
  public int getViewType(int position) {
    // Each model chooses its own row kind; for example, a model with mType 3 reaches case 3 and
    // gets a thick-line holder.
    return getItem(position).mType;
  }
}
