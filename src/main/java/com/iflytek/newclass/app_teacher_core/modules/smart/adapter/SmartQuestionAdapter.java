/*
 * Lists questions with a one-based number in front of each and routes two kinds of taps to a
 * listener. Each row's text is converted from the model's raw HTML to plain text by
 * HtmlTextConverter and prefixed with its number. Only the number is colored. Tapping the send
 * area calls sendClick and tapping the text calls goDetail, and both report the row position and
 * the topic id. When no listener is set, neither tap does anything.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.smart.util.HtmlTextConverter;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartQuestionModel;

import java.util.List;

public class SmartQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SmartQuestionModel> questions;
    ItemClickListener itemClickListener;

    public SmartQuestionAdapter(List<SmartQuestionModel> questions) {
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.teac_item_smart_question, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new QuestionHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        QuestionHolder questionHolder = (QuestionHolder) holder;
        final SmartQuestionModel model = questions.get(position);
        // Adapter positions start at zero, so the row at position 2 shows "3." before its text.
        String pos = (position + 1) + ".";
        SpannableStringBuilder content = new SpannableStringBuilder(pos + HtmlTextConverter.toText(model.getRawHtml()));
        // The span covers only the number prefix. For "3." it runs from index 0 to 2, so the
        // question text keeps the TextView's own color.
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#05C1AE")), 0, pos.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        questionHolder.tv_content.setText(content);
        // Both listeners report the position value captured when this row was bound, together with
        // the model fetched at that same bind.
        questionHolder.ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.sendClick(position, model.getTopicId());
                }
            }
        });
        // Tapping the question text opens its detail through goDetail, separately from the send
        // area.
        questionHolder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.goDetail(position, model.getTopicId());
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class QuestionHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        LinearLayout ll_send;
        LinearLayout ll_main;

        /**
         * All three views are looked up once per holder and reused across binds.
         */
        private QuestionHolder(View itemView) {
            super(itemView);
            ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            ll_send = (LinearLayout) itemView.findViewById(R.id.ll_send);
        }
    }

    /**
     * Callback for row taps. Both methods receive the bound position and the model's topic id, so
     * the caller can act on either one.
     */
    public interface ItemClickListener {
        void goDetail(int position, String topicId);

        void sendClick(int position, String topicId);
    }
}
