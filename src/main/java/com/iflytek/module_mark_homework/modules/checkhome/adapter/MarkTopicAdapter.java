/*
 * Lays out a homework's questions as numbered buttons in a RecyclerView and styles each one by
 * whether it has been marked and how it scored. Each bind first resets the recycled views, then
 * marks the current question with an image and the selected state, then picks one of four
 * background and text color pairs. Taps are reported by position to the listener set through
 * setOnTopicClickListener. setDatas swaps in a new list and clear empties the held list in place;
 * both refresh every row.
 */
package com.iflytek.module_mark_homework.modules.checkhome.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.List;

public class MarkTopicAdapter extends RecyclerView.Adapter<MarkTopicAdapter.TopicHolder> {
    OnTopicClickListener mOnTopicClickListener;
    /**
     * Stored by reference, so clear() empties the same list object the caller passed in.
     */
    private List<CorrectQuestionEntity> topicList;

    public MarkTopicAdapter(List<CorrectQuestionEntity> topicList) {
        this.topicList = topicList;
    }

    public void setDatas(List<CorrectQuestionEntity> topicList) {
        this.topicList = topicList;
        notifyDataSetChanged();
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mark_item_mark_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, final int position) {
        CorrectQuestionEntity entity = topicList.get(position);
        if (entity != null) {
            // Shows a 1-based number. The int sum is worked out before the string concatenation,
            // so position 2 shows "3", not "21".
            holder.mTopicTv.setText(position + 1 + "");

            // Hidden and unselected first because holders are reused; only an entry with isCurr
            // set turns them back on.
            holder.mTopicIv.setVisibility(View.INVISIBLE);
            //防止当前点击的布局背景重叠
            holder.mTopicTv.setSelected(false);
            //当前点击图片显示
            if (entity.isCurr) {
                //当前显示的布局背景
                holder.mTopicIv.setVisibility(View.VISIBLE);
                //当前显示的布局选中
                holder.mTopicTv.setSelected(true);
            }
            // Marked entries are styled by result_type first: 4 picks the half style, 1 the marked
            // style and 2 the error style. Any other value falls through to a score comparison.
            int result_type = entity.result_type;
            if (entity.is_corrected) {
                switch (result_type) {
                    case 4:
                        holder.mTopicTv.setBackgroundResource(R.drawable.mark_selector_topic_marked_half);
                        holder.mTopicTv.setTextColor(holder.mTopicTv.getResources().getColorStateList(R.color.mark_color_topic_marked_half));
                        break;
                    case 1:
                        holder.mTopicTv.setBackgroundResource(R.drawable.mark_selector_topic_marked);
                        holder.mTopicTv.setTextColor(holder.mTopicTv.getResources().getColorStateList(R.color.mark_color_topic_marked));
                        break;
                    case 2:
                        holder.mTopicTv.setBackgroundResource(R.drawable.mark_selector_topic_marked_error);
                        holder.mTopicTv.setTextColor(holder.mTopicTv.getResources().getColorStateList(R.color.mark_color_topic_marked_error));
                        break;
                    default:
                        // Score fallback: with score 10, a stu_score of 10 gives the marked style,
                        // 0 gives the error style and 6 gives the half style. The equality test
                        // runs first, so a question with score 0 and stu_score 0 gets the marked
                        // style.
                        if (entity.stu_score == entity.score) {
                            holder.mTopicTv.setBackgroundResource(R.drawable.mark_selector_topic_marked);
                            holder.mTopicTv.setTextColor(holder.mTopicTv.getResources().getColorStateList(R.color.mark_color_topic_marked));
                        } else if (entity.stu_score == 0) {
                            holder.mTopicTv.setBackgroundResource(R.drawable.mark_selector_topic_marked_error);
                            holder.mTopicTv.setTextColor(holder.mTopicTv.getResources()
                                    .getColorStateList(R.color.mark_color_topic_marked_error));
                        } else {
                            holder.mTopicTv.setBackgroundResource(R.drawable.mark_selector_topic_marked_half);
                            holder.mTopicTv.setTextColor(holder.mTopicTv.getResources()
                                    .getColorStateList(R.color.mark_color_topic_marked_half));
                        }
                        break;
                }
            } else {
                // Unmarked entries get a single text color from getColor rather than a state list,
                // so their text color does not change with the selected state.
                holder.mTopicTv.setBackgroundResource(R.drawable.mark_selector_topic_unmarked);
                holder.mTopicTv.setTextColor(holder.mTopicTv.getResources().getColor(R.color.mark_color_topic_unmarked));
            }

            holder.mTopicTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTopicClickListener != null) {
                        // Reports the position captured when this row was bound.
                        mOnTopicClickListener.onTopicClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the held list directly, so the constructor and setDatas must supply a non-null
        // list before the view asks for items.
        return topicList.size();
    }

    public void clear() {
        if (topicList != null) {
            topicList.clear();
        }
        notifyDataSetChanged();
    }


    public class TopicHolder extends RecyclerView.ViewHolder {
        private final TextView mTopicTv;
        private final ImageView mTopicIv;

        public TopicHolder(View itemView) {
            super(itemView);
            mTopicTv = (TextView) itemView.findViewById(R.id.topic_tv);
            mTopicIv = (ImageView) itemView.findViewById(R.id.topic_iv);
        }
    }

    public interface OnTopicClickListener {
        void onTopicClick(int position);
    }

    public void setOnTopicClickListener(OnTopicClickListener onTopicClickListener) {
        this.mOnTopicClickListener = onTopicClickListener;
    }
}
