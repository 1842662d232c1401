/*
 * RecyclerView adapter for a list of ProgressListForTopicModel entries that picks a holder by each
 * entry's type field and leaves binding to the holder's setData. The list can be swapped whole
 * through setDatas, which redraws every row.
 */
package com.iflytek.module_mark_homework.modules.correct.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.module_mark_homework.modules.correct.interfaces.IOnQuestionStuCorrectListener;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.List;

public class CorrectQuestionAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * May be null; getItemCount then reports zero, so no other method reads the list.
     */
    private List<ProgressListForTopicModel> mDatas;
    private IOnQuestionStuCorrectListener mIOnQuestionStuCorrectListener;

    public CorrectQuestionAdapter( List<ProgressListForTopicModel> datas, IOnQuestionStuCorrectListener onQuestionStuCorrectListener) {
        mDatas = datas;
        mIOnQuestionStuCorrectListener = onQuestionStuCorrectListener;
    }

    public void setDatas( List<ProgressListForTopicModel> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it show only after a notify call.
     */
    public List<ProgressListForTopicModel> getDatas() {
        return mDatas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        BaseViewHolder holder;

        // 1: title item, 2: question item
        switch (viewType) {
            case 1:
                holder = new QuestionTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_item_title, parent, false));
                break;
            case 2:
                holder = new QuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_item_correct_question, parent, false), mIOnQuestionStuCorrectListener);
                break;
            // Any other type falls back to a title holder built on the question layout.
            default:
                holder = new QuestionTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_item_correct_question, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder( BaseViewHolder holder, int position) {
        holder.setData(mDatas.get(position),position);
    }

    @Override
    public int getItemCount() {
        return CommonUtils.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    /**
     * The view type is the model's own type value, so it must be 1 or 2 to get its matching
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).type;
    }
}
