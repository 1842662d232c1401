/*
 * A RecyclerView adapter for a strip of topic numbers, where the current topic is highlighted.
 * Each row shows the model's sort value and reports its adapter position on tap to an optional
 * listener. The model list is kept by reference and is never changed here.
 */
package com.iflytek.module_mark_homework.modules.checkhome.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.module_mark_homework.modules.checkhome.interfaces.OnItemClickListener;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.List;

public class CorrectTopicAdapter extends RecyclerView.Adapter<CorrectTopicAdapter.CorrectTopicViewHolder> {
    private List<ProgressListForTopicModel> mListForTopicModels;
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CorrectTopicAdapter(List<ProgressListForTopicModel> listForTopicModels) {
        this.mListForTopicModels = listForTopicModels;
    }

    @Override
    public CorrectTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CorrectTopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mark_item_correct_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(CorrectTopicViewHolder holder, int position) {
        holder.setData(mListForTopicModels.get(position));
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return CommonUtils.isEmpty(mListForTopicModels) ? 0 : mListForTopicModels.size();
    }

    class CorrectTopicViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_topic_index;

        public CorrectTopicViewHolder(View itemView) {
            super(itemView);
            tv_topic_index = itemView.findViewById(R.id.tv_topic_index);
        }

        public void setData(ProgressListForTopicModel listForTopicModel) {
            // The shown number is the model's sort field, not the list position.
            tv_topic_index.setText(String.valueOf(listForTopicModel.sort));
            // Both branches set the text color, background and row color, so a recycled view keeps
            // no earlier highlight.
            if (listForTopicModel.isCurr) {
                tv_topic_index.setTextColor(Color.parseColor("#FFFFFF"));
                tv_topic_index.setBackgroundResource(R.drawable.mark_bg_correct_topic_selected);
                itemView.setBackgroundColor(Color.parseColor("#F0FAFF"));
            } else {
                tv_topic_index.setTextColor(Color.parseColor("#333333"));
                // Resource ID 0 removes the background, clearing the selected drawable from a
                // reused view.
                tv_topic_index.setBackgroundResource(0);
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
            // The position is read when tapped, not when bound; it can be RecyclerView.NO_POSITION
            // during a layout change.
            tv_topic_index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
